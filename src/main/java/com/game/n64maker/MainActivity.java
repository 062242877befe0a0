/*
 * Home screen that starts the ad and push libraries, applies the shared font and wires three
 * buttons. A RateMode value from the app's manifest metadata decides whether the rate button is
 * hidden or opens one of two store apps. When the emulator package is missing, an APK bundled as a
 * raw resource is copied to the app's external files folder. The check button later either opens
 * Startgame or asks the installer to open that copy, and the support button opens an email
 * composer.
 */
package com.game.n64maker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import co.ronash.pushe.Pushe;

import ir.adad.client.Adad;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MainActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Adad.initialize(getApplicationContext());
		
		Pushe.initialize(this, false);

		setContentView(R.layout.main);
		
		TextView help = (TextView) findViewById(R.id.help);
		Button checkemu = (Button) findViewById(R.id.checkemu);
		Button support = (Button) findViewById(R.id.support);
		Button rate = (Button) findViewById(R.id.rate);
		Typeface yekan = Typeface.createFromAsset(getAssets(), "fonts/Yekan.ttf");
		help.setTypeface(yekan);
		checkemu.setTypeface(yekan);
		support.setTypeface(yekan);
		rate.setTypeface(yekan);
		
		try {
			// GET_META_DATA is required here, since without it metaData is not filled and the
			// RateMode lookup cannot read the value.
			ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
		    Bundle bundle = ai.metaData;
		    // Matching uses contains, so a value such as " Bazaar " still selects a branch. A
		    // value matching none of the three, or any failure reading the metadata, leaves the
		    // button as the layout defines it.
		    String mode = bundle.getString("RateMode").trim();
		    if (mode.contains("none")) {
		    	rate.setVisibility(View.GONE);
		    	rate.setOnClickListener(null);
		    } else if (mode.contains("Bazaar")) {
		    	rate.setVisibility(View.VISIBLE);
		    	rate.setOnClickListener(new Button.OnClickListener() {
			        public void onClick(View v) {
			        	try {
			        	    // The explicit package limits this intent to one store app; if that
			        	    // app is absent, startActivity throws and a toast is shown instead.
			        	    Intent intent = new Intent(Intent.ACTION_EDIT);
			        	    intent.setData(Uri.parse("bazaar://details?id=" + getPackageName()));
			        	    intent.setPackage("com.farsitel.bazaar");
			        	    startActivity(intent);
			        	} catch (ActivityNotFoundException e) {
			        		Toast.makeText(MainActivity.this, "کافه بازار نصب نیست!", Toast.LENGTH_SHORT).show();
			        	}
			        }
			    });
		    } else if (mode.contains("Myket")) {
		    	rate.setVisibility(View.VISIBLE);
		    	rate.setOnClickListener(new Button.OnClickListener() {
			        public void onClick(View v) {
			        	try {
			        		Intent mintent = new Intent();
			        		mintent.setAction(Intent.ACTION_VIEW);
			        		mintent.setData(Uri.parse("myket://comment?id=" + getPackageName()));
			        		startActivity(mintent);
			        	} catch (ActivityNotFoundException e) {
			        		Toast.makeText(MainActivity.this, "مایکت نصب نیست!", Toast.LENGTH_SHORT).show();
			        	}
			        }
			    });
		    }
		} catch (Exception e) {
			
		}
	    
	    // The APK is copied only while the emulator package is absent and no copy exists yet, so a
	    // finished copy is reused on later launches.
	    boolean isAppInstalled = appInstalledOrNot("com.garteza.n64");
	      if(!isAppInstalled){
	    String folderName = "/sdcard/Android/data/"+getPackageName()+"/files/";
	    
	    File newFolder = new File(folderName);
	    if(!newFolder.exists()){
	    	newFolder.mkdirs();
	    }
	    
	    File f = new File("/sdcard/Android/data/"+getPackageName()+"/files/emu.apk");
	    if(!f.exists()){
	    try (InputStream in = getResources().openRawResource(R.raw.emu);
	        OutputStream out = new FileOutputStream(f)) {
	        byte buf[] = new byte[1024];
	        int len;
	        while((len = in.read(buf))>0)
	            out.write(buf,0,len);
	    }
	    catch (FileNotFoundException e) {

	    	
	    }
	    catch (IOException e) {
	    	// A partial file is removed after a read or write error, so the exists check above
	    	// retries the copy on the next launch.
	    	f.delete();
	    }
	      }
	      }
	    

	    checkemu.setOnClickListener(new View.OnClickListener() {
		    @Override
		        public void onClick(View v) {
		    	// Installation is checked again on each click, because the user may have installed
		    	// the APK after onCreate ran.
		    	boolean isAppInstalled = appInstalledOrNot("com.garteza.n64");
			    if(isAppInstalled){
				Intent intent = new Intent(MainActivity.this, Startgame.class);
				startActivity(intent);
			    } else {
		    		Toast.makeText(getApplicationContext(), "مبدل را نصب کنید", Toast.LENGTH_SHORT).show();
		    		Intent i = new Intent(Intent.ACTION_VIEW);
		    		// Opening the copied file with the package-archive MIME type lets the system
		    		// installer handle it.
		    		i.setDataAndType(Uri.fromFile(new File("/sdcard/Android/data/"+getPackageName()+"/files/emu.apk")), "application/vnd.android.package-archive");
		    		startActivity(i);
			    }
		        }
		});

	    support.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public void onClick(View v) {
	    		final PackageManager pm = getApplicationContext().getPackageManager();
	    		ApplicationInfo ai;
	    		try {
	    			ai = pm.getApplicationInfo(getPackageName(), 0);
	    		} catch (final PackageManager.NameNotFoundException e) {
	    			ai = null;
	    		}
	    		// Falls back to "(unknown)" when this package cannot be looked up; the label
	    		// becomes part of the email subject.
	    		final String applicationName = (String) (ai != null ? pm.getApplicationLabel(ai) : "(unknown)");
	    		try {
	    			Intent intent = new Intent(Intent.ACTION_SENDTO);
	    			intent.setType("text/plain");
	    			intent.putExtra(Intent.EXTRA_SUBJECT, "پشتیبانی : " + applicationName);
	    			intent.putExtra(Intent.EXTRA_TEXT, " ");
	    			// A mailto URI with ACTION_SENDTO targets email apps; any failure to start one
	    			// shows a long toast.
	    			intent.setData(Uri.parse("mailto:support@mail.example"));
	    			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    			startActivity(intent);
	    		} catch (Exception e) {
	    			Toast.makeText(MainActivity.this, "برنامه ای جهت ارسال ایمیل بر روی دستگاه شما نصب نیست!", Toast.LENGTH_LONG).show();
	    		}
	    	}
	    });
	    
	  }
	
	  /**
	   * Returns true when PackageManager knows the given package name and false when
	   * getPackageInfo throws NameNotFoundException.
	   */
	  private boolean appInstalledOrNot(String uri) {
		    PackageManager pm = getPackageManager();
		    boolean app_installed = false;
		    try {
		        pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
		        app_installed = true;
		    }
		    catch (PackageManager.NameNotFoundException e) {
		        app_installed = false;
		    }
		    return app_installed;
		}
}
