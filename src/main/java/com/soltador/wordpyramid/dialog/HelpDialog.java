/*
 * Shows a full-screen help carousel made of four image pages, with a row of dot indicators that
 * stays in sync with the pages. onCreateView inflates the layout, attaches HelpPageAdapter and
 * builds the dots. Swiping reaches onPageSelected, and tapping a dot calls setCurrentItem; both
 * paths go through selectDot, which finds each dot by an id equal to its page index. Each page
 * decodes a phone or a large image according to GAlog.IS_SMART_PHONE, and the last page shows a
 * button that closes the dialog and opens ChooseLevelActivity.
 */
package com.soltador.wordpyramid.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soltador.common.util.GAlog;
import com.soltador.wordpyramid.ChooseLevelActivity;
import com.soltador.wordpyramid.R;

public class HelpDialog extends DialogFragment implements ViewPager.OnPageChangeListener {

	private static final int[] helpScreens = { R.drawable.ic_help_screen1,
			R.drawable.ic_help_screen2, R.drawable.ic_help_screen3,
			R.drawable.ic_help_screen4 };

	private static final int[] largeHelpScreens = { R.drawable.how_to_play_large1,
			R.drawable.how_to_play_large2, R.drawable.how_to_play_large3,
			R.drawable.how_to_play_large4 };

	/**
	 * The page count comes from the phone array, so largeHelpScreens must have at least as many
	 * entries for the index in instantiateItem to stay in range.
	 */
	private static final int NUM_PAGES = helpScreens.length;
	private ViewPager mPager;
	private Dialog dialog;
	private LinearLayout dotLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called in onCreate so the style is set before the fragment builds its dialog.
		setStyle(STYLE_NO_FRAME, android.R.style.Theme_NoTitleBar_Fullscreen);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Kept in a field so the close buttons on the pages can dismiss it.
		dialog = getDialog();
		getDialog().setCancelable(true);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// requestFeature has to run before the window's content is set, and DialogFragment sets
		// that content after onCreateView returns.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		View projectView = inflater.inflate(R.layout.help_screen, container,
				false);
		dotLayout = (LinearLayout) projectView
				.findViewById(R.id.helpDotLayout);

		mPager = (ViewPager) projectView.findViewById(R.id.pager);
		mPager.setOnPageChangeListener(this);
		mPager.setAdapter(new HelpPageAdapter());
		createDots();
		return projectView;
	}

	private void createDots() {
		for (int i = 0; i < NUM_PAGES; i++) {
			ImageView dot = new ImageView(getActivity());
			// The dot's id equals its page index (0 to 3), which is what lets selectDot and the
			// click handler map a dot to a page.
			dot.setId(i);
			dot.setTag(i);
			dot.setScaleType(ImageView.ScaleType.FIT_CENTER);
			dot.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			dot.setImageResource(R.drawable.navigator_normal);
			dot.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// setCurrentItem also triggers onPageSelected, which selects the same dot
					// again with no further effect.
					selectDot(v.getId());
					mPager.setCurrentItem(v.getId());
				}
			});
			dotLayout.addView(dot);
		}
		// Highlights the first page's dot because the pager starts at page 0.
		selectDot(0);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		selectDot(position);
	}

	/**
	 * Resets every dot to the normal drawable and then marks only the one at pos, so exactly one
	 * dot is highlighted.
	 */
	private void selectDot(int pos) {
		for (int i = 0; i < NUM_PAGES; i++) {
			ImageView dots = (ImageView) dotLayout.findViewById(i);
			dots.setImageResource(R.drawable.navigator_normal);
		}
		ImageView dot = (ImageView) dotLayout.findViewById(pos);
		dot.setImageResource(R.drawable.navigator_active);
	}

	/**
	 * Returns the largest power of two that keeps both halved dimensions, divided by it, still
	 * above the requested size. For a 2000 by 1000 image and a 500 by 250 request, the halves are
	 * 1000 and 500, and 500/2 is not above 250, so the result is 2.
	 */
	public static int calculateInSampleSize(

	BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	private class HelpPageAdapter extends PagerAdapter {
		private LayoutInflater inflater;
		public HelpPageAdapter() {
			 // Uses the host activity's inflater, so the adapter must be created while the
			 // fragment is attached, as it is in onCreateView.
			 inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {
			return NUM_PAGES;
		}

		// Returns the view at the specified position within the collection
		@SuppressLint("InflateParams")
		@Override
		public Object instantiateItem(View collection, int position) {
			
			// Inflated without a parent and then added to the pager by hand, because
			// instantiateItem must both add the page and return its key.
			View projectView = inflater.inflate(R.layout.help_screen_items, null, false);
			((ViewPager) collection).addView(projectView);
			try {
				ImageButton close = (ImageButton) projectView.findViewById(R.id.close_btn);
				ImageButton letsGo = (ImageButton) projectView.findViewById(R.id.lets_go);
				// Hidden by default and shown again below only on the last page.
				letsGo.setVisibility(View.GONE);

				Bitmap scaled = null;

				// Decoded at full resolution from the phone or the large drawable set, chosen by
				// device type.
				if(GAlog.IS_SMART_PHONE){
					scaled = BitmapFactory.decodeResource(getResources(), helpScreens[position]);
				}else{
					scaled = BitmapFactory.decodeResource(getResources(), largeHelpScreens[position]);
				}
				((ImageView) projectView.findViewById(R.id.image))
						.setImageBitmap(scaled);

				// With four pages, only position 3 shows the button that starts play.
				if (position == NUM_PAGES - 1) {
					letsGo.setVisibility(View.VISIBLE);
				}
				close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Uses the dialog captured in onCreateView, so a click arriving before
						// that does nothing.
						if (dialog != null)
							dialog.dismiss();
					}
				});

				letsGo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The help dialog is dismissed first, and then the level chooser is
						// started from the host activity.
						dismiss();
						Intent i = new Intent(getActivity(),
								ChooseLevelActivity.class);
						startActivity(i);
					}
				});
				

			} catch (Exception e) {
				e.printStackTrace();
			}
			return projectView;
		}

		// Removes the page from the collection
		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((View) view);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so a plain identity
			// comparison matches them.
			return view == object;
		}
	}

}
