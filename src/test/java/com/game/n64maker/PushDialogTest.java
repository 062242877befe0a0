/*
 * Drives MyPushListener through the PusheListenerService stub and checks which activity each
 * pushed JSON message starts, if any. It then tests the Dialog activity directly, using the same
 * extras a dialog push carries. push() feeds one message to the service and returns the next
 * activity recorded by the application, or null when none was started. The Dialog tests cover
 * texts, fonts, hiding or loading the image, the button's URL intent and which actions close the
 * screen.
 */
package com.game.n64maker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PushDialogTest {
	private Intent push(String message) {
		// startCommand(0, 1) calls the stub's onStartCommand, which parses the message and calls
		// onMessageReceived synchronously, so any started activity is already recorded on the next
		// line. The stub swallows JSON errors, so a malformed message yields null.
		Robolectric.buildService(MyPushListener.class, new Intent().putExtra("message", message)).create().startCommand(0, 1);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void dialogMessageOpensDialogScreen() {
		// The keys follow the listener's spelling, including "tite". The padded ' null ' must
		// reach the extra trimmed to "null".
		Intent dialog = push("{action:'dialog', tite:'T', matntop:'top', matnbottom:'bottom', image:' null ', button:'http://localhost/b'}");
		assertEquals(Dialog.class.getName(), dialog.getComponent().getClassName());
		assertEquals("T", dialog.getStringExtra("tite"));
		assertEquals("top", dialog.getStringExtra("matntop"));
		assertEquals("bottom", dialog.getStringExtra("matnbottom"));
		assertEquals("null", dialog.getStringExtra("image"));
		assertEquals("http://localhost/b", dialog.getStringExtra("button"));
		// The flag is needed because the activity is started from a service rather than from an
		// activity.
		assertTrue((dialog.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void viewpostAndPopupOpenTheirUrls() {
		Intent post = push("{action:'viewpost', posturl:'http://localhost/post'}");
		assertEquals(Intent.ACTION_VIEW, post.getAction());
		assertEquals("http://localhost/post", post.getDataString());
		Intent popup = push("{action:'popup', url:'http://localhost/popup'}");
		assertEquals(Intent.ACTION_VIEW, popup.getAction());
		assertEquals("http://localhost/popup", popup.getDataString());
	}

	@Test
	public void emptyOrIncompleteMessageStartsNothing() {
		// A message without an action, or a dialog missing its other fields, must start nothing.
		assertNull(push("{}"));
		assertNull(push("{action:'dialog', tite:'T'}"));
	}

	/**
	 * Only the image varies; the other four extras are fixed. The returned controller has already
	 * run setup.
	 */
	private ActivityController<Dialog> dialog(String image) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Dialog.class).putExtra("tite", "T").putExtra("matntop", "top")
			.putExtra("matnbottom", "bottom").putExtra("image", image).putExtra("button", "http://localhost/b");
		return Robolectric.buildActivity(Dialog.class, intent).setup();
	}

	@Test
	public void dialogShowsTextsAndActsOnButtons() {
		// The text "null", not a missing extra, is what must hide image_d.
		Dialog dialog = dialog("null").get();
		MainActivityTest.assertShownInFont(dialog, R.id.title_d, R.id.matntop_d, R.id.matnbottom_d, R.id.button_d);
		assertEquals("T top bottom", ((TextView) dialog.findViewById(R.id.title_d)).getText() + " " + ((TextView) dialog.findViewById(R.id.matntop_d)).getText()
			+ " " + ((TextView) dialog.findViewById(R.id.matnbottom_d)).getText());
		assertEquals(View.GONE, dialog.findViewById(R.id.image_d).getVisibility());
		dialog.findViewById(R.id.button_d).performClick();
		Intent open = shadowOf(dialog).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://localhost/b", open.getDataString());
		// With checks on, the button's intent cannot resolve, and the click must not crash the
		// dialog. Back must leave the dialog open; only close_d finishes it.
		shadowOf(dialog.getApplication()).checkActivities(true);
		dialog.findViewById(R.id.button_d).performClick();
		dialog.onBackPressed();
		assertFalse(dialog.isFinishing());
		dialog.findViewById(R.id.close_d).performClick();
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void dialogImageLoadsBehindPlaceholder() throws Exception {
		File png = File.createTempFile("image", ".png");
		png.deleteOnExit();
		// The same R.drawable.e bytes serve as the loaded image, so the placeholder is told apart
		// by its source. It is created from the resource id, while the loaded image is a
		// PicassoDrawable.
		try (InputStream e = RuntimeEnvironment.getApplication().getResources().openRawResource(R.drawable.e)) {
			Files.write(png.toPath(), e.readAllBytes());
		}
		ImageView image = dialog(Uri.fromFile(png).toString()).get().findViewById(R.id.image_d);
		assertEquals(View.VISIBLE, image.getVisibility());
		assertEquals(R.drawable.e, shadowOf(image.getDrawable()).getCreatedFromResId());
		// Polls up to 100 times. Each pass sleeps 20 ms for the background decode, then advances
		// the main looper 1 s so the posted result is applied. The loop stops once the drawable no
		// longer comes from the resource id.
		for (int i = 0; i < 100 && shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.e; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		assertEquals("PicassoDrawable", image.getDrawable().getClass().getSimpleName());
		assertEquals(16, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
	}
}
