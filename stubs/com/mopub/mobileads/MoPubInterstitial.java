// Stand-in for MoPub's interstitial: no ad network here, a plain "Advertisement" dialog shows.
package com.mopub.mobileads;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.soltador.ads.InterstitialAdListener;

public class MoPubInterstitial {

	private final Activity activity;
	private InterstitialAdListener listener;
	private Dialog dialog;

	public MoPubInterstitial(Activity activity, InterstitialAdListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	/**
	 * Shows a plain dialog at once with nothing loaded, unlike MoPub, which shows only an ad that
	 * has already loaded.
	 */
	public void show() {
		if (activity.isFinishing()) {
			return;
		}
		TextView text = new TextView(activity);
		text.setText("Advertisement");
		text.setTextColor(Color.BLACK);
		text.setBackgroundColor(Color.WHITE);
		text.setGravity(Gravity.CENTER);
		text.setTextSize(24);
		text.setPadding(40, 120, 40, 120);
		dialog = new Dialog(activity);
		dialog.setContentView(text);
		dialog.setCancelable(true);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface d) {
				dialog = null;
				if (listener != null) {
					listener.onInterstitialDismissed(MoPubInterstitial.this);
				}
			}
		});
		dialog.show();
	}

	// Closes the dialog without telling the listener (its activity is going away).
	public void destroy() {
		listener = null;
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
