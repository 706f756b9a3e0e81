/*
 * Launches MainActivity, opens the settings dialog from its button and toggles background music
 * and sound effects. Each click must change MusicManager's menu track, the SmallSoundPlayer flag
 * and the "prefs" values at once. After the first launch is torn down, a second launch must
 * restore both flags from the preferences. setUp resets MusicManager's static currentMusic and
 * mediaPlayers and opens the player map by reflection to reach the menu track.
 */
package com.soltador.wordpyramid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.util.SparseArray;
import android.widget.ToggleButton;

import com.soltador.wordpyramid.util.MusicManager;
import com.soltador.wordpyramid.util.SmallSoundPlayer;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The settings toggles apply at once, are saved in "prefs" and come back on the next launch. */
@RunWith(RobolectricTestRunner.class)
public class SettingsDialogTest {

	private Field players;

	@Before
	public void setUp() throws Exception {
		TestSupport.playableMedia();
		// -1 and an empty map give each test a MusicManager with no track chosen and no players
		// left from earlier tests.
		TestSupport.setStatic(MusicManager.class, "currentMusic", -1);
		TestSupport.setStatic(MusicManager.class, "mediaPlayers", new SparseArray<MediaPlayer>());
		players = MusicManager.class.getDeclaredField("mediaPlayers");
		players.setAccessible(true);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void togglesApplyAtOnceAndAreReadBackOnTheNextLaunch() throws Exception {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0);
		// Effects start off, so the first dialog shows music on and effects off.
		prefs.edit().putBoolean("PLAY_SOUND_EFFECTS", false).commit();
		ActivityController<MainActivity> launch = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity menu = launch.get();
		// The player stored under MUSIC_MENU in the static map is the track the menu started.
		MediaPlayer track = ((SparseArray<MediaPlayer>) players.get(null)).get(MusicManager.MUSIC_MENU);
		assertTrue(track.isPlaying());

		DialogFragment settings = open(menu, true, false);
		ToggleButton music = (ToggleButton) settings.getView().findViewById(R.id.setting_tgl_background_music);
		music.performClick();
		assertFalse(track.isPlaying());
		assertFalse(prefs.getBoolean("PLAY_BACKGROUND_MUSIC", true));
		music.performClick();
		assertTrue(track.isPlaying());
		assertTrue(prefs.getBoolean("PLAY_BACKGROUND_MUSIC", false));
		// A third click turns music off again, so it stays off for the reopened dialog and for the
		// next launch.
		music.performClick();
		// Effects go from off to on.
		settings.getView().findViewById(R.id.setting_tgl_background_effect).performClick();
		assertTrue(SmallSoundPlayer.PLAY_MUSIC);
		assertTrue(prefs.getBoolean("PLAY_SOUND_EFFECTS", false));
		closeWith(menu, settings, R.id.setting_close_btn);
		// The reopened dialog has to show music off and effects on, matching the saved values; OK
		// closes it.
		closeWith(menu, open(menu, false, true), R.id.setting_ok_btn);

		launch.pause().stop().destroy();
		// Both flags are set opposite to the saved values, so the second launch has to read them
		// back.
		AppConstants.PLAY_BACKGROUND_MUSIC = true;
		SmallSoundPlayer.PLAY_MUSIC = false;
		menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertFalse(AppConstants.PLAY_BACKGROUND_MUSIC);
		assertTrue(SmallSoundPlayer.PLAY_MUSIC);
		// Cancel removes the Settings fragment as well.
		closeWith(menu, open(menu, false, true), R.id.cancel_btn);
	}

	/** Opens the dialog from the menu and checks the toggles show the given states. */
	private static DialogFragment open(MainActivity menu, boolean music, boolean effects) {
		menu.findViewById(R.id.settings_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment settings = (DialogFragment) menu.getSupportFragmentManager().findFragmentByTag("Settings");
		assertTrue(settings.getDialog().isShowing());
		assertEquals(music, ((ToggleButton) settings.getView().findViewById(R.id.setting_tgl_background_music)).isChecked());
		assertEquals(effects, ((ToggleButton) settings.getView().findViewById(R.id.setting_tgl_background_effect)).isChecked());
		return settings;
	}

	private static void closeWith(MainActivity menu, DialogFragment settings, int button) {
		settings.getView().findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A null fragment means the dialog was removed, not just hidden.
		assertNull(menu.getSupportFragmentManager().findFragmentByTag("Settings"));
	}
}
