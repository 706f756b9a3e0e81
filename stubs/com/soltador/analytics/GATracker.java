// Stand-in for the maker's Google Analytics tracker: events are only logged.
package com.soltador.analytics;

import com.soltador.common.util.Logger;

public class GATracker {

	public static void trackSoltadorEvent(String event) {
		Logger.print("GA event: " + event);
	}
}
