// Stand-in for the Adad ad service, which no registry serves: it shows and fetches no ads.
package ir.adad.client;

import android.content.Context;
import android.util.Log;

public class Adad {
	public static void initialize(Context context) {
		Log.i("Adad", "initialised for " + context.getPackageName());
	}
}
