// Stand-in for the maker's Flurry wrapper: no analytics service, events are only logged.
package com.soltador.analytics;

import android.content.Context;

import com.soltador.common.util.Logger;

public class FlurryAnalytics {

	public static void init(Context context, String apiKey, boolean devMode) {
		Logger.print("Flurry init (devMode " + devMode + ")");
	}

	public static void trackFlurryEvent(String event) {
		Logger.print("Flurry event: " + event);
	}
}
