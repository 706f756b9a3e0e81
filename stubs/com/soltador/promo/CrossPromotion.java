// Stand-in for the maker's cross-promotion library: no promotion server, so nothing is promoted and no reward arrives.
package com.soltador.promo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.json.JSONObject;

import com.soltador.common.Platform;
import com.soltador.common.util.Logger;
import com.soltador.promo.dialog.CrossPromoDialog;

/**
 * Keeps a first-launch flag in shared preferences and builds a round orange badge that opens the
 * promo dialog; the other calls return fixed values, show a fixed message or only log.
 */
public class CrossPromotion {

	public static boolean IS_FIRST_LAUNCH;

	// No promotion offers free coins here; a test may set it.
	public static boolean FREE_COINS_AVAILABLE = false;

	public static void showPromotionApp(Activity activity, boolean adFree) {
		SharedPreferences prefs = activity.getSharedPreferences("crossPromo", Context.MODE_PRIVATE);
		boolean launched = prefs.getBoolean("launched", false);
		// The flag is true only on the call that finds no saved launch mark, which is then
		// written.
		IS_FIRST_LAUNCH = !launched;
		if (!launched) {
			prefs.edit().putBoolean("launched", true).commit();
		}
	}

	public static View getBadgeButton(final Context context) {
		int size = (int) (48 * context.getResources().getDisplayMetrics().density);
		GradientDrawable shape = new GradientDrawable();
		shape.setShape(GradientDrawable.OVAL);
		shape.setColor(Color.rgb(255, 140, 0));
		shape.setStroke(Math.max(1, size / 16), Color.WHITE);
		ImageView badge = new ImageView(context);
		badge.setImageDrawable(shape);
		badge.setContentDescription("More games");
		badge.setLayoutParams(new FrameLayout.LayoutParams(size, size));
		badge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new CrossPromoDialog(context, Platform.GOOGLE_PLAY, false).show();
			}
		});
		return badge;
	}

	public static int getPendingReward(Context context) {
		return 0;
	}

	public static boolean isFreeCoinsAvailable() {
		return FREE_COINS_AVAILABLE;
	}

	public static void showFreeCoinDialog(Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Free Coins");
		builder.setMessage("Free coins come from the promotion of our other games. None are on offer right now.");
		builder.setPositiveButton("OK", null);
		builder.create().show();
	}

	public static void showPromoDialog(Activity activity, int every) {
		Logger.print("Cross promotion: nothing to promote");
	}

	public static void updateUserData(JSONObject data) {
		Logger.print("Cross promotion user data: " + data);
	}
}
