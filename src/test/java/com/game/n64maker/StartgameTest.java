/*
 * Tests Startgame as reached from the main screen. startFromMainScreen registers the emulator,
 * clicks checkemu and builds Startgame from the intent MainActivity recorded, so it gets whatever
 * extras MainActivity sets. One test checks that the game is copied from assets to game.z64 once,
 * as an AsyncTask behind a progress dialog. The other checks that rungame toasts a message and
 * opens the file in the emulator, or toasts an error when that fails.
 */
package com.game.n64maker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartgameTest {
	private Startgame startFromMainScreen() {
		MainActivityTest.installEmulator();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.checkemu).performClick();
		return Robolectric.buildActivity(Startgame.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	@Test
	public void showsScreenAndCopiesGameOnceBehindProgressDialog() throws Exception {
		File game = new File(MainActivityTest.FILES + "game.z64");
		game.delete();
		List<Runnable> copy = new ArrayList<>();
		// AsyncTask work is queued here instead of run, so the progress dialog can be seen showing
		// before the copy happens.
		ShadowPausedAsyncTask.overrideExecutor(copy::add);
		Startgame start = startFromMainScreen();
		MainActivityTest.assertShownInFont(start, R.id.helptwo, R.id.helpthree, R.id.rungame);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// First the queued background work runs, then idling the main looper delivers the
		// completion step that dismisses the dialog.
		copy.forEach(Runnable::run);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(progress.isShowing());
		try (InputStream asset = start.getAssets().open("game/game.z64")) {
			assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(game.toPath()));
		}
		// With game.z64 now present, a second start must queue no copy. The shown-dialog count
		// stays at 1, the first start's progress dialog.
		copy.clear();
		startFromMainScreen();
		assertTrue(copy.isEmpty());
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void runGameOpensItInEmulatorOrToastsError() {
		Startgame start = startFromMainScreen();
		start.findViewById(R.id.rungame).performClick();
		// This long toast shows on every click, before the launch is attempted.
		assertEquals("با ارسال نظرات مثبت از ما حمایت کنید!", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
		Intent run = shadowOf(start).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, run.getAction());
		assertEquals("file://" + MainActivityTest.FILES + "game.z64", run.getDataString());
		assertEquals("*/*", run.getType());
		assertEquals("com.garteza.n64", run.getPackage());
		// The registered emulator has no activities, so with checks on the launch throws and the
		// error toast must appear.
		shadowOf(start.getApplication()).checkActivities(true);
		start.findViewById(R.id.rungame).performClick();
		assertEquals("خطا در اجرای مبدل!", ShadowToast.getTextOfLatestToast());
	}
}
