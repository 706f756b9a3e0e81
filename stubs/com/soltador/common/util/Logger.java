// Stand-in for the maker's common library Logger: prints to the Android log.
package com.soltador.common.util;

import android.util.Log;

public class Logger {

	public static final String TAG = "WordPyramid";

	public static void print(Object message) {
		if (message instanceof Throwable) {
			Log.d(TAG, String.valueOf(message), (Throwable) message);
		} else {
			Log.d(TAG, String.valueOf(message));
		}
	}
}
