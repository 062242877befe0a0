/*
 * Prepares and launches the game. On first run it copies every file from the game assets folder
 * into the app's external files folder in the background, behind a progress dialog. The start
 * button then asks the emulator package to view game.z64 from that folder. The copy runs only when
 * game.z64 is absent, so the assets must supply a file with that name for later launches to skip
 * it.
 */
package com.game.n64maker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import ir.adad.client.Adad;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Startgame extends Activity {

	/**
	 * Set in onPreExecute and dismissed in onPostExecute, both of which run on the UI thread.
	 */
	ProgressDialog progress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Adad.initialize(getApplicationContext());
		
		setContentView(R.layout.startxml);
		
        final TextView help2 = (TextView)findViewById(R.id.helptwo);
        final TextView help3 = (TextView)findViewById(R.id.helpthree);
        Button gamestart = (Button) findViewById(R.id.rungame);
        Typeface yekan = Typeface.createFromAsset(getAssets(), "fonts/Yekan.ttf");
	    help2.setTypeface(yekan);
	    help3.setTypeface(yekan);
	    gamestart.setTypeface(yekan);
	    
	    //copy game
        File folder = new File("/sdcard/Android/data/"+getPackageName()+"/files/");
        if(!folder.exists()){
        	folder.mkdirs();
        }
        File game = new File("/sdcard/Android/data/"+getPackageName()+"/files/game.z64");

      // The progress dialog cannot be cancelled, so it covers the screen until the copy ends.
      if(!game.exists()){
		new Copy().execute();	
      }

        gamestart.setOnClickListener(new View.OnClickListener() {
		    @Override
		        public void onClick(View v) {
		    		Toast.makeText(Startgame.this, "با ارسال نظرات مثبت از ما حمایت کنید!",
		    		        Toast.LENGTH_LONG).show();
		            try {
		            	
		    		Intent i=new Intent(Intent.ACTION_VIEW);
		    		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		    		i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		    		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    		// setPackage restricts the view intent to the emulator package; if it is not
		    		// installed, startActivity throws and the catch shows an error toast.
		    		i.setDataAndType(Uri.parse("file:///sdcard/Android/data/"+getPackageName()+"/files/game.z64"), "*/*");   
		    		i.setPackage("com.garteza.n64");  
		    		startActivity(i);
		    		
		            } catch (Exception e){
				        Toast.makeText(Startgame.this, "خطا در اجرای مبدل!", Toast.LENGTH_SHORT).show();
		            }
		       }
		});
}


	/**
	 * Runs the asset copy off the UI thread; it takes no parameters, and its result is always
	 * null.
	 */
	private class Copy extends AsyncTask<String, Void, String> {
		
		@Override
		protected String doInBackground(String... params) {
			
	        AssetManager assetManager = Startgame.this.getAssets();

	        String[] files = null;
	        try {
	            // If listing the assets fails, files stays null and nothing is copied.
	            files = assetManager.list("game");
	        } catch (IOException e) {
	        }
	        if (files != null) for (String filename : files) {
	            InputStream in = null;
	            OutputStream out = null;
	            // Each asset keeps its file name in the target folder and overwrites any file
	            // already there.
	            File outFile = new File("/sdcard/Android/data/"+getPackageName()+"/files", filename);
	            try {
	              in = assetManager.open("game" + "/" + filename);
	              out = new FileOutputStream(outFile);
	              copyFile(in, out);
	            } catch(IOException e) {
	              // A failed copy deletes the partial file, so the game.z64 check in onCreate
	              // retries on the next launch.
	              outFile.delete();
	            } finally {
	                if (in != null) {
	                    try {
	                        in.close();
	                    } catch (IOException e) {
	                        // NOOP
	                    }
	                }
	                if (out != null) {
	                    try {
	                        out.close();
	                    } catch (IOException e) {
	                        // NOOP
	                    }
	                }
	            }  
	          }
			return null;

		}

		@Override
		protected void onPreExecute() {
			progress = ProgressDialog.show(Startgame.this, "صبر کنید",
					"درحال کپی بازی ....", true);
			progress.setCancelable(false);
		}

		@Override
		protected void onPostExecute(String result) {
			progress.dismiss();
		}
	}
	
    /**
     * Moves every byte from in to out in 1024-byte chunks until read returns -1; it does not close
     * either stream, which the caller does.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1){
          out.write(buffer, 0, read);
        }
    }
}
