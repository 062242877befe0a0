// Stand-in for the Pushe push service's listener, which no registry serves.
// Started with the extra "message" (and optionally "content") as JSON text, it hands both to onMessageReceived.
package co.ronash.pushe;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PusheListenerService extends Service {
	public abstract void onMessageReceived(JSONObject message, JSONObject content);

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			String content = intent.getStringExtra("content");
			onMessageReceived(new JSONObject(intent.getStringExtra("message")), new JSONObject(content == null ? "{}" : content));
		} catch (JSONException e) {
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
