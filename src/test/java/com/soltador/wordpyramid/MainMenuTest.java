/*
 * Builds MainActivity under Robolectric to check that it copies the saved music, sound, ad-free
 * and unlimited flags from "prefs" into static fields, grants 500 coins on the first launch,
 * counts launches toward a rate prompt and opens each screen or dialog from its button. The click
 * helper idles the main looper and returns the next started intent. A button that opens a dialog
 * instead is checked through the fragment manager.
 */
package com.soltador.wordpyramid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.soltador.wordpyramid.dialog.HelpDialog;
import com.soltador.wordpyramid.dialog.SettingsDialog;
import com.soltador.wordpyramid.util.SmallSoundPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The main menu restores the saved flags, grants the first coins, counts launches and opens the other screens. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	private SharedPreferences prefs;

	@Before
	public void setUp() {
		TestSupport.playableMedia();
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0);
	}

	@Test
	public void menuRestoresFlagsAndOpensEachScreen() {
		prefs.edit().putBoolean("PLAY_BACKGROUND_MUSIC", false).putBoolean("PLAY_SOUND_EFFECTS", false)
				.putBoolean("ad-free", true).putBoolean("unlimited", true).commit();
		// Set to the opposite of the saved values, so each assert below passes only if the launch
		// read them back.
		AppConstants.PLAY_BACKGROUND_MUSIC = true;
		SmallSoundPlayer.PLAY_MUSIC = true;
		AppConstants.isAddFree = false;
		AppConstants.isUnlimitedPoints = false;
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertFalse(AppConstants.PLAY_BACKGROUND_MUSIC);
		assertFalse(SmallSoundPlayer.PLAY_MUSIC);
		assertTrue(AppConstants.isAddFree);
		assertTrue(AppConstants.isUnlimitedPoints);
		// No coins were stored before this launch, so 500 is the first-launch grant.
		assertEquals(500, prefs.getInt("life_line_points", 0));
		assertEquals(View.VISIBLE, menu.findViewById(R.id.leader_board).getVisibility());

		assertEquals(ChooseLevelActivity.class.getName(), click(menu, R.id.quick_game).getComponent().getClassName());
		assertEquals(StoreActivity.class.getName(), click(menu, R.id.shop_btn).getComponent().getClassName());
		// Share wraps a send intent in a chooser, and the inner intent's text carries the store
		// link.
		Intent chooser = click(menu, R.id.share_btn);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
				.contains("https://play.google.com/store/apps/details?id=com.soltador.wordpyramid"));
		click(menu, R.id.how_to_play);
		assertTrue(menu.getSupportFragmentManager().findFragmentByTag("help") instanceof HelpDialog);
		click(menu, R.id.settings_btn);
		assertTrue(menu.getSupportFragmentManager().findFragmentByTag("Settings") instanceof SettingsDialog);

		// Back asks for confirmation: the negative button keeps the menu open and the positive
		// button finishes it.
		menu.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure want to exit?", shadowOf(exit).getMessage().toString());
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(menu.isFinishing());
		menu.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void thirteenthLaunchShowsTheRatePromptAndResetsTheCount() {
		// Launches 1 to 12 each raise rate_display_count by one and show no dialog.
		for (int i = 1; i <= 12; i++) {
			Robolectric.buildActivity(MainActivity.class).setup();
			assertEquals(i, prefs.getInt("rate_display_count", 0));
			// Only the first launch grants the coins; later ones keep what the player has.
			prefs.edit().putInt("life_line_points", 7).commit();
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The 13th launch shows the rate dialog and resets the count to 0, and the launch after it
		// counts 1 again.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(0, prefs.getInt("rate_display_count", -1));
		// 7 and not 500: a later launch doesn't grant the coins again.
		assertEquals(7, prefs.getInt("life_line_points", 0));
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(rate.isShowing());
		assertEquals("Rate Word Pyramid", shadowOf(rate).getTitle().toString());
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(1, prefs.getInt("rate_display_count", 0));
	}

	/**
	 * Returns null when the click started no activity; reading the intent consumes it, so the next
	 * click sees only its own.
	 */
	private static Intent click(MainActivity menu, int id) {
		menu.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(menu).getNextStartedActivity();
	}
}
