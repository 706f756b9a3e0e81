/*
 * Robolectric tests for the help dialog opened from MainActivity's how_to_play button, found
 * through the fragment tagged help. The first test covers its four pages, the dots that follow and
 * drive the pager, the phone or larger-screen images chosen by GAlog.IS_SMART_PHONE, and both ways
 * out. The second test calls HelpDialog.calculateInSampleSize directly with made-up bitmap bounds.
 * Every click is followed by idle, so posted fragment work has run before the assertions.
 */
package com.soltador.wordpyramid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soltador.common.util.GAlog;
import com.soltador.wordpyramid.dialog.HelpDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The help pages, their dots, close and "Let's go". */
@RunWith(RobolectricTestRunner.class)
public class HelpDialogTest {

	@Before
	public void setUp() {
		TestSupport.playableMedia();
	}

	@Test
	public void dotsFollowThePagesAndLastPageOpensChooseLevel() {
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		DialogFragment help = open(menu);
		ViewPager pager = (ViewPager) help.getView().findViewById(R.id.pager);
		ViewGroup dots = (ViewGroup) help.getView().findViewById(R.id.helpDotLayout);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(4, dots.getChildCount());
		assertActiveDot(dots, 0);
		// A phone shows the portrait help images.
		assertTrue(firstImage(pager).getHeight() > firstImage(pager).getWidth());

		// Paging in code moves the active dot; clicking a dot then moves the page.
		pager.setCurrentItem(2);
		idle();
		assertActiveDot(dots, 2);
		dots.getChildAt(3).performClick();
		idle();
		assertEquals(3, pager.getCurrentItem());
		assertActiveDot(dots, 3);
		// Only the last page shows lets_go; clicking it closes the help and starts
		// ChooseLevelActivity.
		lastPage(pager).findViewById(R.id.lets_go).performClick();
		idle();
		assertNull(menu.getSupportFragmentManager().findFragmentByTag("help"));
		assertEquals(ChooseLevelActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		// A larger screen shows the large images; close dismisses.
		GAlog.IS_SMART_PHONE = false;
		help = open(menu);
		pager = (ViewPager) help.getView().findViewById(R.id.pager);
		// Child 0 is the first page, which hides lets_go.
		assertEquals(View.GONE, pager.getChildAt(0).findViewById(R.id.lets_go).getVisibility());
		assertTrue(firstImage(pager).getWidth() > firstImage(pager).getHeight());
		pager.getChildAt(0).findViewById(R.id.close_btn).performClick();
		idle();
		assertNull(menu.getSupportFragmentManager().findFragmentByTag("help"));
	}

	@Test
	public void sampleSizeIsTheLargestPowerOfTwoKeepingBothHalvesAboveTheRequest() {
		// 2000x1000 halves to 1000x500, above 400x200 at 1 and 2, not at 4.
		assertEquals(4, HelpDialog.calculateInSampleSize(size(2000, 1000), 400, 200));
		// 800x400 halves to 400x200, which equals the request without being above it, so the size
		// stays 1.
		assertEquals(1, HelpDialog.calculateInSampleSize(size(800, 400), 400, 200));
		// Bounds already smaller than the request give 1.
		assertEquals(1, HelpDialog.calculateInSampleSize(size(300, 100), 400, 200));
	}

	private static DialogFragment open(MainActivity menu) {
		menu.findViewById(R.id.how_to_play).performClick();
		idle();
		DialogFragment help = (DialogFragment) menu.getSupportFragmentManager().findFragmentByTag("help");
		assertTrue(help.getDialog().isShowing());
		return help;
	}

	private static void idle() {
		// Runs the tasks posted to the main looper, such as the fragment transactions started by
		// clicks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View lastPage(ViewPager pager) {
		// Scans only the pages the pager has created as children, and fails if none of them shows
		// lets_go.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).findViewById(R.id.lets_go).getVisibility() == View.VISIBLE) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("last page not shown");
	}

	private static Bitmap firstImage(ViewPager pager) {
		return ((BitmapDrawable) ((ImageView) pager.getChildAt(0).findViewById(R.id.image)).getDrawable()).getBitmap();
	}

	private static void assertActiveDot(ViewGroup dots, int active) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			// Compares the drawable resource each dot was built from.
			assertEquals(i == active ? R.drawable.navigator_active : R.drawable.navigator_normal,
					shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId());
		}
	}

	private static BitmapFactory.Options size(int width, int height) {
		// Only outWidth and outHeight are set, as a bounds-only decode would leave them.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = width;
		options.outHeight = height;
		return options;
	}
}
