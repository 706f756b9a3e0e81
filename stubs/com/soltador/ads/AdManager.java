// Stand-in for the maker's ads library: no ad network, interstitials "load" at once and show plain dialogs.
package com.soltador.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mopub.mobileads.MoPubInterstitial;

public class AdManager {

	private static MoPubInterstitial current;

	public static void loadInterstitialAd(final Activity activity, final InterstitialAdListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				if (activity.isFinishing()) {
					return;
				}
				current = new MoPubInterstitial(activity, listener);
				if (listener != null) {
					listener.onInterstitialLoaded(current);
				}
			}
		});
	}

	public static void showInterstitialAdOnReady(Activity activity) {
		current = new MoPubInterstitial(activity, null);
		current.show();
	}

	public static void onDestroy() {
		if (current != null) {
			current.destroy();
			current = null;
		}
	}
}
