/*
 * Shows a dialog fragment that offers the player more coins. It inflates dialog_window, gives the
 * window a transparent background centred on screen, hides the platform title divider when one
 * exists, and lets a touch outside cancel it. The later and close buttons only dismiss the dialog,
 * while get-coins dismisses it and then starts StoreActivity.
 */
package com.soltador.wordpyramid.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltador.wordpyramid.R;
import com.soltador.wordpyramid.StoreActivity;

public class PurchaseDialog extends DialogFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View projectView = inflater.inflate(R.layout.dialog_window, container,
				false);
		// getDialog returns a dialog only when the fragment is shown as one, which the window
		// calls below depend on.
		Dialog dialog = getDialog();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().setGravity(Gravity.CENTER);

		View divider = dialog.findViewById(dialog
				.getContext()
				.getResources()
				.getIdentifier("android:id/titleDivider", null, null));
		// The framework divider lookup can find no view on some platforms, so it is hidden only
		// when found.
		if (divider != null) {
			divider.setVisibility(View.GONE);
		}
		dialog.setCanceledOnTouchOutside(true);
		projectView.findViewById(R.id.later_btn).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						dismiss();
					}
				});

		projectView.findViewById(R.id.dialog_close_btn).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						dismiss();
					}
				});

		projectView.findViewById(R.id.get_coins_btn).setOnClickListener(

		new View.OnClickListener() {
			public void onClick(View v) {
				// Dismisses before starting the store so the dialog is not left open behind it.
				dismiss();
				Intent i = new Intent(getActivity(), StoreActivity.class);
				startActivity(i);
			}
		});

		return projectView;
	}

}
