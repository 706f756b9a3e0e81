package com.soltador.wordpyramid.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltador.wordpyramid.R;

/**
 * Dialog built from the alert_common layout. Use Builder to set the title, the message and up to
 * two buttons.
 */
public class CommonDialog extends Dialog {
	/**
	 * Creates a dialog window that uses the default dialog theme.
	 * <p>
	 * The supplied <var>context</var> is used to retrieve the window manager
	 * for showing and hiding the dialog box.
	 * 
	 * @param context
	 *            the context in which the dialog should run
	 */
	public CommonDialog(Context context) {
		super(context);
	}

	/**
	 * Creates a dialog window that uses a custom dialog style.
	 * <p>
	 * The supplied <var>context</var> is used to retrieve the window manager
	 * for showing and hiding the dialog box. Note that the <var>theme</var>
	 * must correspond to the <var>context</var>.
	 * 
	 * @param context
	 *            the context in which the dialog should run
	 * @param theme
	 *            a style resource describing the theme to use for the window
	 */
	CommonDialog(Context context, int theme) {
		super(context, theme);
	}

	public static final String OK_BUTTON = "OK";

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {

		private Context context;
		private String title;
		private String message;
		private String button1Text = null;
		private String button2Text = null;
		private View.OnClickListener button1ClickListener;
		private View.OnClickListener button2ClickListener;
		private boolean reducefont = false;

		/**
		 * Constructor
		 * 
		 * @param context
		 */
		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the Dialog message from String
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 * 
		 * @param title
		 * @return
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 * 
		 * @param title
		 * @return
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * The resource text is cast to String, so it must be plain text without styling.
		 */
		public Builder setButton1(int resId, View.OnClickListener clickListener) {
			return setButton1((String) context.getText(resId), clickListener);
		}

		public Builder setButton1(String text, View.OnClickListener clickListener) {
			button1Text = text;
			button1ClickListener = clickListener;
			return this;
		}

		public Builder setButton2(int resId, View.OnClickListener clickListener) {
			return setButton2((String) context.getText(resId), clickListener);
		}

		public Builder setButton2(String text, View.OnClickListener clickListener) {
			button2Text = text;
			button2ClickListener = clickListener;
			return this;
		}

		/**
		 * Reduce the font size of the buttons
		 * 
		 * @return
		 */
		public Builder reduceFont() {
			reducefont = true;
			return this;
		}

		/**
		 * The given view is ignored.
		 * 
		 * @param v
		 * @return
		 */
		public Builder setContentView(View v) {
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		@SuppressLint("InflateParams")
		public CommonDialog create() {
			// The dialog can be cancelled with back or by touching outside it.
			final CommonDialog dialog = new CommonDialog(context, R.style.Dialog);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			
			//	Hide the default title divider of the dialog
			View divider = dialog.findViewById(dialog
					.getContext()
					.getResources()
					.getIdentifier("android:id/titleDivider", null, null));
			if (divider != null) {
				divider.setVisibility(View.GONE);
			}
			
			// Inflated without a parent, then added with wrap-content frame params so the dialog
			// sizes to its content.
			View layout = dialog.getLayoutInflater().inflate(R.layout.alert_common, null, false);
			dialog.addContentView(layout, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

			// Message
			((TextView) layout.findViewById(R.id.alertTitle)).setText(title);
			((TextView) layout.findViewById(R.id.alertMessage)).setText(message);

			// Button1
			Button button;
			button = (Button) layout.findViewById(R.id.alertButton1);

			// A button stays visible only when text was set for it; otherwise it is hidden.
			if (button1Text != null) {
				button.setText(button1Text);
				button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Dismisses first, so the caller's listener runs with the dialog already
						// closed.
						dialog.dismiss();
						if (button1ClickListener != null) {
							button1ClickListener.onClick(v);
						}
					}
				});
			} else {
				button.setVisibility(View.GONE);
			}

			// Button2
			button = (Button) layout.findViewById(R.id.alertButton2);
			if (button2Text != null) {
				button.setText(button2Text);
				button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						dialog.dismiss();
						if (button2ClickListener != null) {
							button2ClickListener.onClick(v);
						}
					}
				});
			} else {
				button.setVisibility(View.GONE);
			}

			// Reduce font size and button weights
			if (reducefont) {
				button = (Button) layout.findViewById(R.id.alertButton1);
				button.setTextSize(14);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button
						.getLayoutParams();
				params.weight = 0.25f;
				button.setLayoutParams(params);
				button = (Button) layout.findViewById(R.id.alertButton2);
				button.setTextSize(14);
				params = (LinearLayout.LayoutParams) button
						.getLayoutParams();
				params.weight = 0.33f;
				button.setLayoutParams(params);
			}
			return dialog;
		}
	}
}
