/*
 * Opens StoreActivity under Robolectric to check the offline dialog, the rows built from the
 * catalogue, which purchases credit coins or unlock upgrades in "prefs" and AppConstants, and how
 * handleResult turns an XML goods feed into rows. A tapped paid row credits when
 * BillingStandIn.completeNextPurchase was called first; without that call the coins stay
 * unchanged. rows strips the shared sku prefix and joins the rest with spaces, so a whole list is
 * compared as one string.
 */
package com.soltador.wordpyramid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.soltador.iap.BillingStandIn;
import com.soltador.iap.sku.IAPItem;
import com.soltador.promo.CrossPromotion;
import com.soltador.wordpyramid.dialog.CommonDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The shop, its catalogue through the billing stand-in, purchases and the digital-goods feed. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	/**
	 * The prefix shared by the skus; rows removes it.
	 */
	private static final String SKU = "com_soltador_wordpyramid_";

	private SharedPreferences prefs;

	@Before
	public void setUp() {
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0);
		AppConstants.isAddFree = false;
		AppConstants.isUnlimitedPoints = false;
		// Off by default, so the free-coins row is absent unless a test turns it on.
		CrossPromotion.FREE_COINS_AVAILABLE = false;
	}

	private static StoreActivity open() {
		StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
		// Idles so that work posted at start, such as the catalogue load, finishes before rows are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		return store;
	}

	private static ListView list(StoreActivity store) {
		return (ListView) store.findViewById(R.id.shop_list);
	}

	/** The rows' skus without the common prefix. */
	private static String rows(StoreActivity store) {
		ListAdapter adapter = list(store).getAdapter();
		String s = "";
		for (int i = 0; i < adapter.getCount(); i++) {
			s += " " + ((IAPItem) adapter.getItem(i)).getSku().replace(SKU, "");
		}
		return s.trim();
	}

	private static void tap(StoreActivity store, int position) {
		ListView list = list(store);
		// Builds the row's view and passes it to performItemClick, so the list's item-click
		// listener runs as it would for a real tap.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void offlineSaysSoOnlineListsTheItemsAndOnlyAPaidPurchaseCredits() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network the shop shows a CommonDialog and no ProgressDialog; the network
		// is restored afterwards.
		shadowOf(cm).setActiveNetworkInfo(null);
		open();
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof CommonDialog));
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog));
		shadowOf(cm).setActiveNetworkInfo(network);
		// Clears the recorded dialogs, so the online checks see only this launch's dialogs.
		ShadowDialog.reset();

		CrossPromotion.FREE_COINS_AVAILABLE = true;
		prefs.edit().putInt("life_line_points", 7).commit();
		StoreActivity store = open();
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog));
		// The progress dialog was shown during loading and is no longer showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// With free coins on, a Free row comes first, ahead of the five paid items.
		assertEquals("Free points_200 points_500 points_1k unlimte ad_free", rows(store));
		// The free row opens a Free Coins alert instead of a purchase.
		tap(store, 0);
		assertEquals("Free Coins", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		tap(store, 1);
		// No completed purchase was queued, so the tap credits nothing.
		assertEquals(7, prefs.getInt("life_line_points", 0));
		ListAdapter before = list(store).getAdapter();
		BillingStandIn.completeNextPurchase();
		tap(store, 1);
		// 7 + 200 = 207, and the list gets a new adapter after the purchase.
		assertEquals(207, prefs.getInt("life_line_points", 0));
		assertNotSame(before, list(store).getAdapter());
	}

	@Test
	public void ownedUpgradesAreLeftOut() {
		// Owning unlimited leaves only ad_free; owning both empties the list and shows the
		// no_purchase view.
		AppConstants.isUnlimitedPoints = true;
		assertEquals("ad_free", rows(open()));
		AppConstants.isAddFree = true;
		StoreActivity store = open();
		assertEquals("", rows(store));
		assertEquals(View.VISIBLE, store.findViewById(R.id.no_purchase).getVisibility());
		AppConstants.isUnlimitedPoints = false;
		assertEquals("points_200 points_500 points_1k unlimte", rows(open()));
	}

	@Test
	public void eachPaidItemCreditsItsCoinsOrUpgrade() {
		StoreActivity store = open();
		// Rows 0, 1 and 2 are the 200, 500 and 1k packs: 200 + 500 + 1000 = 1700 coins.
		for (int i = 0; i < 3; i++) {
			BillingStandIn.completeNextPurchase();
			tap(store, i);
		}
		assertEquals(1700, prefs.getInt("life_line_points", 0));
		BillingStandIn.completeNextPurchase();
		// Buying coin packs leaves the rows unchanged, so row 3 is unlimted; buying it removes
		// that row and moves ad_free to row 0.
		tap(store, 3);
		assertTrue(AppConstants.isUnlimitedPoints && prefs.getBoolean("unlimited", false));
		assertEquals("ad_free", rows(store));
		BillingStandIn.completeNextPurchase();
		tap(store, 0);
		assertTrue(AppConstants.isAddFree && prefs.getBoolean("ad-free", false));
		assertEquals("", rows(store));
		// The upgrades add no coins.
		assertEquals(1700, prefs.getInt("life_line_points", 0));
	}

	@Test
	public void theFeedBecomesRowsOfKnownSkusOnly() {
		StoreActivity store = open();
		// Two items carry the known prefix and one carries a foreign sku, which is dropped; the
		// CDATA description keeps its markup as plain text.
		store.handleResult("<?xml version=\"1.0\"?><goods rooturl=\"x\"><item><sku>" + SKU + "points_500</sku><name>Bag</name>"
				+ "<description><![CDATA[<b>500</b> coins]]></description><price>$1</price></item>"
				+ "<item><sku>other_game</sku><name>Other</name><price>$9</price></item>"
				+ "<item><sku>" + SKU + "ad_free</sku><name>No ads</name><price>$2</price></item></goods>");
		assertEquals("points_500 ad_free", rows(store));
		IAPItem bag = (IAPItem) list(store).getAdapter().getItem(0);
		assertEquals("Bag <b>500</b> coins $1", bag.title + " " + bag.description + " " + bag.price);
	}
}
