/*
 * Shows a full-screen message built from intent extras: a title, two text blocks, an optional
 * image loaded with Picasso, and a button that opens a link. The extras use the same keys that
 * MyPushListener fills, including the key spelled "tite". Back is ignored, so the close view is
 * the only control here that finishes the screen.
 */
package com.game.n64maker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class Dialog extends Activity {
	/**
	 * Left empty so the back key does not dismiss the dialog.
	 */
	@Override
	public void onBackPressed() {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.dialog_d);
	    
	    Intent intent = getIntent();
	    final String title = intent.getStringExtra("tite");
	    String matntop = intent.getStringExtra("matntop");
	    String matnbottom = intent.getStringExtra("matnbottom");
	    String image = intent.getStringExtra("image");
	    final String button = intent.getStringExtra("button");
	    
	    findViewById(R.id.close_d).setOnClickListener(new View.OnClickListener() {
	    	@Override
	        public void onClick(View v)
	        {  
	    		Dialog.this.finish();
	        }  
	    });
	    
	    Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Yekan.ttf");
	    TextView titletxt = (TextView) findViewById(R.id.title_d);
	    TextView matntoptxt = (TextView) findViewById(R.id.matntop_d);
		TextView matnbottomtxt = (TextView) findViewById(R.id.matnbottom_d);
		final Button buttontxt = (Button) findViewById(R.id.button_d);
		ImageView imageview = (ImageView) findViewById(R.id.image_d);
		titletxt.setTypeface(font);
		matntoptxt.setTypeface(font);
		matnbottomtxt.setTypeface(font);
		buttontxt.setTypeface(font);
		
		titletxt.setText(title);
		matntoptxt.setText(matntop);
		matnbottomtxt.setText(matnbottom);
		// Any image value containing the text null, such as a literal "null" sent when there is no
		// image, hides the view instead of loading it.
		if(image.trim().contains("null")){
			imageview.setVisibility(View.GONE);
		} else {
			imageview.setVisibility(View.VISIBLE);
			Picasso.with(getApplicationContext())
			.load(image)
			.placeholder(R.drawable.e)
			.into(imageview);
		}

	    // The button extra is parsed as a URI and handed to whatever app can view it; if no app is
	    // found, the click does nothing.
	    buttontxt.setOnClickListener(new View.OnClickListener() {
		    @Override
		        public void onClick(View v) {
		    		Intent i = new Intent(Intent.ACTION_VIEW);
		    		i.setData(Uri.parse(button));
		    		try {
		    			startActivity(i);
		    		} catch (ActivityNotFoundException e) {
		    		}
		        }
		});
	    
	}
}
