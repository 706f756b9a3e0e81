/*
 * Static helpers over a single private preferences file named "prefs". Each put method writes one
 * int under the caller's key and commits it, and each get method reads that int back with a
 * fallback default. The four Level pairs have identical bodies, so the level number plays no part
 * in storage, and keys from different levels share one namespace.
 */
package com.soltador.wordpyramid.common;

import android.content.Context;
import android.content.SharedPreferences;

public class CommonSharedPref {

	public static SharedPreferences getSharedPref(Context ctx) {

		return ctx.getSharedPreferences("prefs", Context.MODE_PRIVATE);
	}

	public static SharedPreferences.Editor getPrefEditor(Context ctx) {

		return getSharedPref(ctx).edit();

	}

	public static void putLevel1(Context ctx, String key, int value) {

		// commit writes synchronously on the calling thread, and its boolean result is ignored
		// here.
		getPrefEditor(ctx).putInt(key, value).commit();
	}

	public static int getLevel1(Context ctx, String key, int defVal) {

		return getSharedPref(ctx).getInt(key, defVal);
	}

	public static void putLevel2(Context ctx, String key, int value) {

		getPrefEditor(ctx).putInt(key, value).commit();
	}

	public static int getLevel2(Context ctx, String key, int defVal) {

		return getSharedPref(ctx).getInt(key, defVal);
	}

	public static void putLevel3(Context ctx, String key, int value) {

		getPrefEditor(ctx).putInt(key, value).commit();
	}

	public static int getLevel3(Context ctx, String key, int defVal) {

		return getSharedPref(ctx).getInt(key, defVal);
	}

	public static void putLevel4(Context ctx, String key, int value) {

		getPrefEditor(ctx).putInt(key, value).commit();
	}

	public static int getLevel4(Context ctx, String key, int defVal) {

		return getSharedPref(ctx).getInt(key, defVal);
	}

}
