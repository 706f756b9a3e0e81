// Stand-in for the app-store billing service: no store here, so every purchase answers unpaid
// unless a test's own call to completeNextPurchase() has set one up.
package com.soltador.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.soltador.common.util.CommonUtil;
import com.soltador.iap.sku.IAPItem;

import java.util.ArrayList;
import java.util.List;

public class BillingStandIn {

	public interface Listener {
		void onSetupComplete();

		void onItemsLoaded(ArrayList<IAPItem> items);

		void onPurchaseResult(IAPItem item, boolean paid);
	}

	private static boolean nextPurchasePaid = false;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Context context;
	private final List<IAPItem> catalogue;
	private final Listener listener;

	public BillingStandIn(Context context, List<IAPItem> catalogue, Listener listener) {
		this.context = context;
		this.catalogue = catalogue;
		this.listener = listener;
	}

	/** For tests only: the next purchase completes as paid. */
	public static void completeNextPurchase() {
		nextPurchasePaid = true;
	}

	/** The store answers only when a network is up, and later, on the main thread. */
	public void startSetup() {
		if (!CommonUtil.isNetworkAvailable(context)) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onSetupComplete();
			}
		});
	}

	public void queryItems() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onItemsLoaded(new ArrayList<IAPItem>(catalogue));
			}
		});
	}

	public void purchase(final IAPItem item) {
		final boolean paid = nextPurchasePaid;
		nextPurchasePaid = false;
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onPurchaseResult(item, paid);
			}
		});
	}
}
