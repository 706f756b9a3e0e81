// Stand-in for the maker's Play games sign-in helper: no server, sign-in needs a network and is kept in memory.
package com.soltador.google.gameclient;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.soltador.common.util.CommonUtil;
import com.soltador.common.util.Logger;

public class GameHelper {

	public interface GameHelperListener {

		void onSignInFailed();

		void onSignInSucceeded();
	}

	// The account's signed-in state, shared by every helper; a test may reset it.
	public static boolean SIGNED_IN = false;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final GoogleApiClient apiClient = new GoogleApiClient();
	private Activity activity;
	private GameHelperListener listener;
	private boolean debugLog;

	public GameHelper(Activity activity, int clients) {
		this.activity = activity;
	}

	public void enableDebugLog(boolean enabled) {
		debugLog = enabled;
	}

	public void setup(GameHelperListener listener) {
		this.listener = listener;
	}

	// Reconnects silently when the account is already signed in; never signs in by itself.
	public void onStart(Activity activity) {
		this.activity = activity;
		if (SIGNED_IN && CommonUtil.isNetworkAvailable(activity)) {
			log("reconnected");
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (listener != null) {
						listener.onSignInSucceeded();
					}
				}
			});
		}
	}

	public void onStop() {
		handler.removeCallbacksAndMessages(null);
	}

	public boolean isSignedIn() {
		return SIGNED_IN;
	}

	public void beginUserInitiatedSignIn() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (CommonUtil.isNetworkAvailable(activity)) {
					SIGNED_IN = true;
					log("signed in");
					if (listener != null) {
						listener.onSignInSucceeded();
					}
				} else {
					log("sign-in failed: no network");
					if (listener != null) {
						listener.onSignInFailed();
					}
				}
			}
		});
	}

	public GoogleApiClient getApiClient() {
		return apiClient;
	}

	private void log(String message) {
		if (debugLog) {
			Logger.print("GameHelper: " + message);
		}
	}
}
