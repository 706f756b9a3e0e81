/*
 * Shared base for the game's activities. onCreate initialises FontManager and GAlog with the
 * activity, then builds the billing object over the five catalogue items and starts its setup. The
 * billing listener forwards setup and item loads to overridable hooks and sends each paid result
 * through savePurchase, which writes SharedPreferences and then calls onPurchaseSaved.
 * queryAvailableItems and purchaseItem use that same billing object, so they only work after
 * onCreate. showLoading and dismissProgress share a field that holds one progress dialog at a
 * time.
 */
package com.soltador.wordpyramid;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.soltador.common.Platform;
import com.soltador.common.util.FontManager;
import com.soltador.common.util.GAlog;
import com.soltador.common.util.Logger;
import com.soltador.google.gameclient.GameHelper;
import com.soltador.iap.BillingStandIn;
import com.soltador.iap.sku.IAPItem;
import com.soltador.wordpyramid.common.CommonSharedPref;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Base of the game screens: fonts and screen class, the loading indicator, ads, the game services
 * helper and the store. Store answers arrive through onStoreSetupComplete, onIapItemsLoaded and
 * onPurchaseSaved, which subclasses override.
 */
public class AppBaseActivity extends AppCompatActivity implements GameHelper.GameHelperListener {

	/**
	 * Evaluated per instance, so log lines carry the concrete subclass's simple name.
	 */
	protected String logTag = getClass().getSimpleName();
	private ProgressDialog progressDialog;
	/**
	 * Created in onCreate and null before that.
	 */
	private BillingStandIn billing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FontManager.init(this);
		GAlog.init(this);
		billing = new BillingStandIn(this, Arrays.asList(AppConstants.POINTS_200, AppConstants.POINTS_500,
				AppConstants.POINTS_1k, AppConstants.UNLIMTED, AppConstants.AD_FREE), new BillingStandIn.Listener() {
			@Override
			public void onSetupComplete() {
				onStoreSetupComplete();
			}

			@Override
			public void onItemsLoaded(ArrayList<IAPItem> items) {
				onIapItemsLoaded(items);
			}

			@Override
			public void onPurchaseResult(IAPItem item, boolean paid) {
				if (paid) {
					// Only a paid result credits anything; an unpaid one is just logged with its
					// sku.
					savePurchase(item);
				} else {
					Logger.print(logTag + ": purchase of " + item.getSku() + " not completed");
				}
			}
		});
		billing.startSetup();
	}

	/** No ad network here: the banner space stays empty. */
	protected void initAds() {
	}

	protected void showBannerAd() {
	}

	public void showLoading(Context context) {
		// Dismissing first keeps at most one dialog referenced, so dismissProgress can always
		// reach the one on screen.
		dismissProgress();
		// Indeterminate and cancelable, so the user can back out of it.
		progressDialog = ProgressDialog.show(context, null, "Loading...", true, true);
	}

	public void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}

	protected GameHelper createGameHelper() {
		// On BlackBerry no helper is built and null comes back, so callers must check for it.
		if (AppConstants.PLATFORM == Platform.BLACKBERRY) {
			return null;
		}
		GameHelper helper = new GameHelper(this, 1);
		helper.enableDebugLog(AppConstants.DEV_MODE);
		helper.setup(this);
		return helper;
	}

	@Override
	public void onSignInFailed() {
		Logger.print(logTag + ": sign-in failed");
	}

	@Override
	public void onSignInSucceeded() {
		Logger.print(logTag + ": signed in");
	}

	protected void queryAvailableItems() {
		billing.queryItems();
	}

	protected void purchaseItem(IAPItem item) {
		billing.purchase(item);
	}

	/**
	 * Credits a completed purchase in "prefs" under the keys MainActivity restores, and in
	 * AppConstants.
	 */
	private void savePurchase(IAPItem item) {
		SharedPreferences prefs = CommonSharedPref.getSharedPref(this);
		SharedPreferences.Editor editor = prefs.edit();
		String sku = item.getSku();
		// Matched by sku. Any sku other than unlimited, ad-free, 200 or 500 falls through to 1000
		// coins. For example, buying 500 with 300 stored leaves 800 under life_line_points.
		if (sku.equals(AppConstants.UNLIMTED.getSku())) {
			AppConstants.isUnlimitedPoints = true;
			editor.putBoolean("unlimited", true);
		} else if (sku.equals(AppConstants.AD_FREE.getSku())) {
			AppConstants.isAddFree = true;
			editor.putBoolean("ad-free", true);
		} else {
			int coins = sku.equals(AppConstants.POINTS_200.getSku()) ? 200
					: sku.equals(AppConstants.POINTS_500.getSku()) ? 500 : 1000;
			editor.putInt("life_line_points", prefs.getInt("life_line_points", 0) + coins);
		}
		// commit writes synchronously, so onPurchaseSaved sees the new values.
		editor.commit();
		onPurchaseSaved();
	}

	protected void onStoreSetupComplete() {
	}

	protected void onIapItemsLoaded(ArrayList<IAPItem> items) {
	}

	protected void onPurchaseSaved() {
	}
}
