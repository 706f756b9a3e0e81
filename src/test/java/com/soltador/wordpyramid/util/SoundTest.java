/*
 * Robolectric tests of SmallSoundPlayer and MusicManager, both driven through static state.
 * Effects are checked on the shadow of the player's private SoundPool, which is reached by
 * reflection. The menu track is checked on the MediaPlayer kept in MusicManager.mediaPlayers. Each
 * test resets that static state first, so nothing carries over from an earlier test.
 */
package com.soltador.wordpyramid.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.soltador.wordpyramid.R;
import com.soltador.wordpyramid.TestSupport;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

/** Sound effects follow the setting; the menu track starts, pauses and is released. */
@RunWith(RobolectricTestRunner.class)
public class SoundTest {

	@Test
	public void effectsPlayOnlyWhileTheSettingIsOn() throws Exception {
		// Clears the static singleton so this test does not reuse a player left by another test.
		SmallSoundPlayer.mSmallSoundPlayer = null;
		SmallSoundPlayer player = SmallSoundPlayer.getInstance(RuntimeEnvironment.getApplication());
		// soundPool is private; its Robolectric shadow records which resources were played.
		Field field = SmallSoundPlayer.class.getDeclaredField("soundPool");
		field.setAccessible(true);
		final ShadowSoundPool pool = shadowOf((SoundPool) field.get(player));

		SmallSoundPlayer.PLAY_MUSIC = false;
		player.play(SmallSoundPlayer.SOUND_WRONG_GUESS);
		SmallSoundPlayer.PLAY_MUSIC = true;
		player.play(SmallSoundPlayer.SOUND_BUTTON_CLICKED);
		// Playback is not finished when play returns, so the test polls until the click is
		// recorded before it checks the muted effect.
		TestSupport.waitUntil(() -> pool.wasResourcePlayed(R.raw.button_click));
		// The tasks run in order, so a muted effect would have played first.
		assertFalse(pool.wasResourcePlayed(R.raw.wrong_guess));
	}

	@Test
	public void theMenuTrackStartsPausesResumesAndIsReleased() {
		Application app = RuntimeEnvironment.getApplication();
		TestSupport.playableMedia();
		// Frees any tracks left by earlier tests so start builds a new one.
		MusicManager.release();
		MusicManager.start(app, MusicManager.MUSIC_MENU);
		MediaPlayer track = MusicManager.mediaPlayers.get(MusicManager.MUSIC_MENU);
		assertTrue(track.isPlaying());
		assertTrue(track.isLooping());

		MusicManager.pause();
		assertFalse(track.isPlaying());
		// MUSIC_PREVIOUS resumes the track started last, here the paused menu track, so the same
		// MediaPlayer plays again.
		MusicManager.start(app, MusicManager.MUSIC_PREVIOUS);
		assertTrue(track.isPlaying());

		MusicManager.release();
		assertEquals(0, MusicManager.mediaPlayers.size());
	}
}
