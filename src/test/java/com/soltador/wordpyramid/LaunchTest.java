/*
 * Robolectric test of start-up. The package's launch intent resolves to SplashScreenActivity,
 * which starts MainActivity. On the first run it also copies the bundled data/keywords.db asset to
 * the database path and sets db_copied in the settings preferences. A second launch, with the flag
 * already set, must leave a changed file untouched.
 */
package com.soltador.wordpyramid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

/** The launcher opens SplashScreenActivity, which copies the dictionary once and opens MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Before
	public void setUp() {
		TestSupport.playableMedia();
	}

	@Test
	public void firstRunCopiesTheDictionaryAndLaterRunsSkipTheCopy() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		final ShadowApplication shadowApp = shadowOf(app);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());

		Robolectric.buildActivity(SplashScreenActivity.class, launch).setup();
		// The started intent is polled for through nextStarted rather than read at once.
		Intent main = nextStarted(shadowApp);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

		File db = app.getDatabasePath("keywords.db");
		byte[] bundled;
		try (InputStream in = app.getAssets().open("data/keywords.db")) {
			bundled = in.readAllBytes();
		}
		// The copy must be byte-for-byte equal to the asset.
		assertArrayEquals(bundled, Files.readAllBytes(db.toPath()));
		SharedPreferences settings = app.getSharedPreferences("settings", 0);
		assertTrue(settings.getBoolean("db_copied", false));

		// The menu opens through its whole onCreate, stand-ins included.
		MainActivity menu = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		// On a fresh install the menu leaves 500 life_line_points in prefs.
		assertEquals(500, app.getSharedPreferences("prefs", 0).getInt("life_line_points", 0));
		menu.finish();

		// A later run finds the file and the flag, so it leaves the file as it is.
		Files.write(db.toPath(), new byte[] { 1 });
		Robolectric.buildActivity(SplashScreenActivity.class, launch).setup();
		assertEquals(MainActivity.class.getName(), nextStarted(shadowApp).getComponent().getClassName());
		assertArrayEquals(new byte[] { 1 }, Files.readAllBytes(db.toPath()));
	}

	private static Intent nextStarted(final ShadowApplication shadowApp) throws Exception {
		// A one-slot array lets the lambda keep the intent it polled while it reports whether one
		// has arrived.
		final Intent[] started = new Intent[1];
		TestSupport.waitUntil(() -> (started[0] = shadowApp.getNextStartedActivity()) != null);
		return started[0];
	}
}
