// Stand-in for the Pushe push service, which no registry serves: it connects to no server.
// Pushed messages reach the app by starting its PusheListenerService with the message as JSON.
package co.ronash.pushe;

import android.content.Context;
import android.util.Log;

public class Pushe {
	public static void initialize(Context context, boolean showDialog) {
		Log.i("Pushe", "initialised for " + context.getPackageName());
	}
}
