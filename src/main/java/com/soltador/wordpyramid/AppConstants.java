/*
 * Holds build switches, runtime purchase flags and the five store items, each built from a sku, an
 * icon, a title, a description and a displayed price.
 */
package com.soltador.wordpyramid;

import com.soltador.common.Platform;
import com.soltador.iap.sku.IAPItem;

/**
 * Build settings, the flags MainActivity restores from "prefs", and the store's catalogue. The sku
 * names are the ones StoreActivity.handleResult knows.
 */
public class AppConstants {

	/**
	 * Only BLACKBERRY changes behaviour here: createGameHelper then returns null.
	 */
	public static final Platform PLATFORM = Platform.GOOGLE_PLAY;
	public static final boolean DEV_MODE = false;

	/**
	 * Mutable statics shared by every screen in the process; savePurchase sets the two purchase
	 * flags to true.
	 */
	public static boolean PLAY_BACKGROUND_MUSIC = true;
	public static boolean isAddFree = false;
	public static boolean isUnlimitedPoints = false;

	public static final IAPItem POINTS_200 = new IAPItem("com_soltador_wordpyramid_points_200",
			R.drawable.ic_icon_lifeline_normal, "200 Coins", "200 coins to spend on lifelines", "$0.99");
	public static final IAPItem POINTS_500 = new IAPItem("com_soltador_wordpyramid_points_500",
			R.drawable.ic_icon_lifeline_normal, "500 Coins", "500 coins to spend on lifelines", "$1.99");
	public static final IAPItem POINTS_1k = new IAPItem("com_soltador_wordpyramid_points_1k",
			R.drawable.ic_icon_lifeline_normal, "1000 Coins", "1000 coins to spend on lifelines", "$2.99");
	/**
	 * savePurchase compares this sku through getSku, so its spelling must match the store entry
	 * exactly.
	 */
	public static final IAPItem UNLIMTED = new IAPItem("com_soltador_wordpyramid_unlimte",
			R.drawable.ic_icon_lifeline_normal, "Unlimited", "Every lifeline free, for ever", "$4.99");
	public static final IAPItem AD_FREE = new IAPItem("com_soltador_wordpyramid_ad_free",
			R.drawable.ic_icon_lifeline_normal, "Ad Free", "Play without ads", "$1.99");
}
