package com.soltador.wordpyramid;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.soltador.wordpyramid.db.DBManager;
import com.soltador.wordpyramid.db.DictionaryDAO;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowMediaPlayer;

/** What the tests share: the host's media, the copied dictionary, and waiting for background threads. */
public final class TestSupport {

	private TestSupport() {
	}

	/** The host plays no media of its own: every track it is given lasts a second. */
	public static void playableMedia() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/**
	 * Copies the bundled dictionary as SplashScreenActivity does, and drops the process-wide
	 * helpers that still point at an earlier test's file.
	 */
	public static void installDictionary(Context app) throws Exception {
		File db = app.getDatabasePath("keywords.db");
		db.getParentFile().mkdirs();
		try (InputStream in = app.getAssets().open("data/keywords.db")) {
			Files.copy(in, db.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		app.getSharedPreferences("settings", 0).edit().putBoolean("db_copied", true).commit();
		setStatic(DictionaryDAO.class, "_instance", null);
		setStatic(DBManager.class, "_dbManager", null);
	}

	public static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
