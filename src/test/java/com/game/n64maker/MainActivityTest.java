/*
 * Exercises MainActivity under Robolectric. Each test builds a fresh activity with setup(), which
 * runs it through create, start and resume, then clicks a view and inspects the resulting intents,
 * toasts, logs or files. The static helpers are shared with the other test classes: FILES,
 * assertShownInFont and installEmulator. Registering the emulator package is what switches the
 * activity between its install and play branches. Turning on checkActivities makes any
 * startActivity call fail, because this app resolves no activities; that is how the tests reach
 * the branches that toast when no app can handle the intent.
 */
package com.game.n64maker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Folder the activity writes emu.apk and game.z64 into. The tests read and delete files there
	 * with plain java.io.File, so this path must match the one the activity uses.
	 */
	static final String FILES = "/sdcard/Android/data/com.game.n64maker/files/";

	@Test
	public void startShowsMainScreenInFontAndInitialisesServices() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertShownInFont(main, R.id.help, R.id.checkemu, R.id.support, R.id.rate);
		// These logs come from the Adad and Pushe stubs' initialize methods, so non-empty lists
		// prove that setup called both.
		assertFalse(ShadowLog.getLogsForTag("Adad").isEmpty());
		assertFalse(ShadowLog.getLogsForTag("Pushe").isEmpty());
	}

	@Test
	public void unpacksEmulatorApkOnlyWhenEmulatorIsMissing() throws Exception {
		File apk = new File(FILES + "emu.apk");
		// Deleting first means the byte comparison below can only pass on a file the activity has
		// just written, not on one left behind by another test.
		apk.delete();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		try (InputStream raw = main.getResources().openRawResource(R.raw.emu)) {
			assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(apk.toPath()));
		}
		// The apk is removed again and the emulator registered, so the file's absence after the
		// next setup shows that no unpack ran.
		apk.delete();
		installEmulator();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertFalse(apk.exists());
	}

	@Test
	public void checkEmulatorOffersApkWhenMissingAndOpensStartgameWhenInstalled() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// No emulator package is registered in this fresh test, so the click must take the install
		// branch: a toast and a view intent for the unpacked apk.
		main.findViewById(R.id.checkemu).performClick();
		assertEquals("مبدل را نصب کنید", ShadowToast.getTextOfLatestToast());
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("file://" + FILES + "emu.apk", view.getDataString());
		assertEquals("application/vnd.android.package-archive", view.getType());
		// The same activity instance is clicked again after registering the package, so the check
		// must happen at click time rather than being cached at creation.
		installEmulator();
		main.findViewById(R.id.checkemu).performClick();
		assertEquals(Startgame.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void supportSendsMailOrToastsWithoutMailApp() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.support).performClick();
		Intent mail = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:support@mail.example", mail.getDataString());
		assertEquals("پشتیبانی : بازی N64", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// From here the second startActivity throws, and the activity must catch that and show the
		// long toast instead.
		shadowOf(main.getApplication()).checkActivities(true);
		main.findViewById(R.id.support).performClick();
		assertEquals("برنامه ای جهت ارسال ایمیل بر روی دستگاه شما نصب نیست!", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void rateFollowsRateMode() {
		// With RateMode "none" the button is GONE. The Bazaar case expects ACTION_EDIT bound to
		// the store package; Myket expects ACTION_VIEW with no package (null).
		assertEquals(View.GONE, startRate("none").getVisibility());
		assertRate("Bazaar", Intent.ACTION_EDIT, "bazaar://details?id=com.game.n64maker", "com.farsitel.bazaar", "کافه بازار نصب نیست!");
		assertRate("Myket", Intent.ACTION_VIEW, "myket://comment?id=com.game.n64maker", null, "مایکت نصب نیست!");
	}

	/**
	 * For one RateMode, the first click with checks off must start the store intent, and the
	 * second click with checks on must show the store-missing toast.
	 */
	private void assertRate(String mode, String action, String data, String store, String missing) {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Reset needed because the previous assertRate call in the same test leaves checks on.
		app.checkActivities(false);
		View rate = startRate(mode);
		assertTrue(rate.isShown());
		rate.performClick();
		Intent intent = app.getNextStartedActivity();
		assertEquals(action, intent.getAction());
		assertEquals(data, intent.getDataString());
		assertEquals(store, intent.getPackage());
		app.checkActivities(true);
		rate.performClick();
		assertEquals(missing, ShadowToast.getTextOfLatestToast());
	}

	private View startRate(String mode) {
		// Puts RateMode into this app's manifest meta-data in the shadow package manager before
		// the activity is built, so the activity reads it during setup. Each call overwrites the
		// previous mode.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.game.n64maker").applicationInfo.metaData.putString("RateMode", mode);
		return Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.rate);
	}

	static void assertShownInFont(Activity activity, int... ids) {
		Typeface yekan = Typeface.createFromAsset(activity.getAssets(), "fonts/Yekan.ttf");
		for (int id : ids) {
			TextView view = activity.findViewById(id);
			// isShown is true only if the view and all its ancestors are visible and attached, so
			// a hidden parent also fails the check.
			assertTrue(view.isShown());
			assertEquals(yekan, view.getTypeface());
		}
	}

	static void installEmulator() {
		// The PackageInfo has only a name and no activities, so launching the emulator still fails
		// whenever activity checks are on.
		PackageInfo emulator = new PackageInfo();
		emulator.packageName = "com.garteza.n64";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(emulator);
	}
}
