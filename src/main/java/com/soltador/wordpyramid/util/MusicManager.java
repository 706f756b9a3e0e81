/*
 * Keeps one looping MediaPlayer per music number in a static map and tracks the current number (-1
 * for none) and the previous one. start plays a track, pausing any current one first, unless
 * something is already current and force is false. pause halts every player but keeps it for
 * resuming, while release stops and frees them all. Every part of this state is static and shared
 * by the whole app.
 */
package com.soltador.wordpyramid.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.util.SparseArray;

import com.soltador.common.Platform;
import com.soltador.wordpyramid.AppConstants;
import com.soltador.wordpyramid.R;

public class MusicManager {
	private static final String TAG = "MusicManager";
	
	public static final int MUSIC_PREVIOUS = -1;
	public static final int MUSIC_MENU = 0;
	public static final int MUSIC_GAME = 1;
	public static final int MUSIC_END_GAME = 2;
	
	private static int currentMusic = -1;
	private static int previousMusic = -1;
	
	static SparseArray<MediaPlayer> mediaPlayers = new SparseArray<MediaPlayer>();

	public static void start(Context context, int music) {
		start(context, music, false);
	}

	public static void start(Context context, int music, boolean force) {
		// Without force, any call while music is current does nothing; for example start(ctx,
		// MUSIC_MENU) during menu music returns here.
		if (!force && currentMusic > -1)
			return;
		
		if(AppConstants.PLATFORM == Platform.BLACKBERRY)
			return;

		// MUSIC_PREVIOUS resumes what was current before the last pause or switch. If nothing ever
		// played, music becomes -1, equals currentMusic and the next check returns silently.
		if (music == MUSIC_PREVIOUS){
			Log.d(TAG, "Using previous music [" + previousMusic + "]");
			music = previousMusic;
		}
		
		if (currentMusic == music)
			return;
		if (currentMusic != -1) {
			previousMusic = currentMusic;
			Log.d(TAG, "Previous music was [" + previousMusic + "]");
			pause();
		}
		
		currentMusic = music;
		
		Log.d(TAG, "Current music is now ["+ currentMusic +"]");
		
		// A cached player is resumed rather than created again, so pausing and starting keeps one
		// player for each number.
		MediaPlayer mp = mediaPlayers.get(music);
		if (mp != null) {
			if (!mp.isPlaying())
				mp.start();
			
			return;
		}

		// Only MUSIC_MENU has a resource. Any other number logs an error and returns with nothing
		// current.
		if (music == MUSIC_MENU) {
			// Only MUSIC_MENU has a resource. Any other number logs an error and returns with
			// nothing current.
			mp = MediaPlayer.create(context, R.raw.bgmusic);
		} else{
			Log.e(TAG, "unsupported music number - " + music);
			currentMusic = -1;
			return;
		}
		
		// The player is cached before it starts, so pause and release can still reach it if
		// starting throws.
		mediaPlayers.put(music, mp);

		float vol = 0.5f;
		
		Log.d(TAG, "Setting music volume to "+vol);
		// Plays at half volume on both channels.
		mp.setVolume(vol, vol);

		try {
			mp.setLooping(true);
			mp.start();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	public static void pause() {
		for (int i = 0; i < mediaPlayers.size(); i++) {
			MediaPlayer mp = mediaPlayers.valueAt(i);
			if (mp != null && mp.isPlaying())
				mp.pause();
		}
		if (currentMusic != -1) {
			previousMusic = currentMusic;
			Log.d(TAG, "Previous music was [" + previousMusic + "]");
		}
		
		currentMusic = -1;
		Log.d(TAG, "Current music is now ["+ currentMusic +"]");
	}

	public static void release() {
		Log.d(TAG, "Releasing media players");
		for (int i = 0; i < mediaPlayers.size(); i++) {
			MediaPlayer mp = mediaPlayers.valueAt(i);
			if (mp == null)
				continue;
			try {
				if (mp.isPlaying())
					mp.stop();

				mp.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		mediaPlayers.clear();
		
		if (currentMusic != -1) {
			previousMusic = currentMusic;
			Log.d(TAG, "Previous music was [" + previousMusic + "]");
		}
		
		currentMusic = -1;
		Log.d(TAG, "Current music is now ["+ currentMusic +"]");
	}
}
