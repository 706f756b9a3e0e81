// Stand-in for the maker's ads library listener: told when an interstitial loads and closes.
package com.soltador.ads;

import com.mopub.mobileads.MoPubInterstitial;

public interface InterstitialAdListener {

	void onInterstitialLoaded(MoPubInterstitial interstitial);

	void onInterstitialDismissed(MoPubInterstitial interstitial);
}
