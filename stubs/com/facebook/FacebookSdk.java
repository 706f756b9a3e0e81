// Stand-in for the Facebook SDK's FacebookSdk: no account here, initialising only logs.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {

	private static boolean initialized;

	public static synchronized void sdkInitialize(Context context) {
		if (!initialized) {
			initialized = true;
			Log.d("FacebookSdk", "initialized (stand-in, no account)");
		}
	}
}
