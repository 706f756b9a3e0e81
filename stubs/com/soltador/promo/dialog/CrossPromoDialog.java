// Stand-in for the maker's cross-promotion dialog: no promotion server, a plain "More games" dialog with a close button.
package com.soltador.promo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltador.common.Platform;

public class CrossPromoDialog extends Dialog {

	/**
	 * Shows only a title and a Close button that dismisses it; the platform and adFree arguments
	 * are ignored.
	 */
	public CrossPromoDialog(Context context, Platform platform, boolean adFree) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setBackgroundColor(Color.WHITE);
		layout.setPadding(40, 40, 40, 40);

		TextView title = new TextView(context);
		title.setText("More games");
		title.setTextColor(Color.BLACK);
		title.setTextSize(22);
		title.setGravity(Gravity.CENTER);
		title.setPadding(0, 0, 0, 30);
		layout.addView(title);

		Button close = new Button(context);
		close.setText("Close");
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		layout.addView(close);

		setContentView(layout);
		setCancelable(true);
	}
}
