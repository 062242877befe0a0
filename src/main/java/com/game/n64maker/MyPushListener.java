/*
 * Handles incoming push messages by reading an action field from the message JSON. A dialog action
 * copies five text fields into extras and starts Dialog in a new task, with no history and no
 * recents entry. The viewpost and popup actions open a URL taken from the posturl or url field.
 * Any missing field ends handling through the JSONException catch.
 */
package com.game.n64maker;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import co.ronash.pushe.PusheListenerService;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushListener extends PusheListenerService {
    public void onMessageReceived(JSONObject message,JSONObject content) {
    	// An empty message object is skipped before any field is read.
    	if (message.length() != 0) {
    		try {
    			String action = message.getString("action");
    			// Actions are matched with contains in this order, so a value holding both dialog
    			// and popup runs only the dialog branch.
    			if (action.contains("dialog")) {
	    		String title = message.getString("tite");
	    		String matntop = message.getString("matntop");
	    		String matnbottom = message.getString("matnbottom");
	    		String image = message.getString("image");
	    		String button = message.getString("button");
	    		Intent intent = new Intent(this, Dialog.class);
	    		intent.putExtra("tite", title);
	    		intent.putExtra("matntop", matntop);
	    		intent.putExtra("matnbottom", matnbottom);
	    		intent.putExtra("image", image.trim());
	    		intent.putExtra("button", button);
	    		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
	    		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
	    		// NEW_TASK is needed because a service has no activity task to start Dialog in.
	    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    		startActivity(intent);
    			} else if (action.contains("viewpost")) {
    				String url = message.getString("posturl");
    	    		try {
    	    			Intent viewpost = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    	    			viewpost.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	    			startActivity(viewpost);
    		    	} catch(ActivityNotFoundException e) {
    			    	
    		    	}
    	    	} else if (action.contains("popup")) {
    	    		String url = message.getString("url");
    	    		try {
    	    			Intent viewpost = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    	    			viewpost.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	    			startActivity(viewpost);
    		    	} catch(ActivityNotFoundException e) {
    			    	
    		    	}
    	    	}
    		}
    		catch (JSONException e) {
    			
    		}
    	}

    }
}
