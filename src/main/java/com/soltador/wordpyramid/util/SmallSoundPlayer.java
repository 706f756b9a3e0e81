/*
 * Loads sixteen short clips into one SoundPool once per process through a singleton built lazily,
 * and plays a clip by number on a background task. play does nothing while the static PLAY_MUSIC
 * flag is false; the settings toggle sets that flag.
 */
package com.soltador.wordpyramid.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;

import com.soltador.wordpyramid.R;

public class SmallSoundPlayer {
	
	private SoundPool soundPool;
	Context context;
	/**
	 * play passes these numbers straight to SoundPool.play as sound ids, so each constant must
	 * equal the id load returned for its clip; the loads below run in the same order, 1 to 16.
	 */
	public static final int SOUND_ALMOST_RIGHT = 1;
	public static final int SOUND_CORRECT_GUESS = 2;
	public static final int SOUND_LEVEL_COMPLETE = 3;
	public static final int SOUND_LEVEL_UNLOCKED = 4;
	public static final int SOUND_PERFECT_SCORE = 5;
	public static final int SOUND_WRONG_GUESS = 6;
	public static final int SOUND_LOCKED = 7;
	public static final int SOUND_ACHIEVEMENT_UNLOACKED = 8;
	public static final int SOUND_BACKSPACE = 9;
	public static final int SOUND_BUTTON_CLICKED = 10;
	public static final int SOUND_COIN_EARNED = 11;
	public static final int SOUND_KEYBOARD_PRESSED = 12;
	public static final int SOUND_NOTIFICATIOB_POPUP = 13;
	public static final int SOUND_RESTRICTED = 14;
	public static final int SOUND_SHAKE_SHUFFLE = 15;
	public static final int SOUND_WARNING_ERROR = 16;

	/**
	 * A static boolean starts false, so no effects play until this is set.
	 */
	public static boolean PLAY_MUSIC;

	public static SmallSoundPlayer mSmallSoundPlayer;
	
	SmallSoundPlayer(Context context){
		this.context = context;
		// Up to ten clips can sound at once, on the music stream.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);

		soundPool.load(this.context, R.raw.almost_right, 1);
		soundPool.load(this.context, R.raw.correct_guess, 2);
		soundPool.load(this.context, R.raw.level_complete, 3);
		soundPool.load(this.context, R.raw.level_unlocked, 4);
		soundPool.load(this.context, R.raw.perfect_score, 5);
		soundPool.load(this.context, R.raw.wrong_guess, 6);
		soundPool.load(this.context, R.raw.level_locked, 7);
		soundPool.load(this.context, R.raw.achievements_unlocked, 8);
		soundPool.load(this.context, R.raw.backspace, 9);
		soundPool.load(this.context, R.raw.button_click, 10);
		soundPool.load(this.context, R.raw.coins_earned, 11);
		soundPool.load(this.context, R.raw.keyboard_key_pressed, 12);
		soundPool.load(this.context, R.raw.notification_popup, 13);
		soundPool.load(this.context, R.raw.restricted, 14);
		soundPool.load(this.context, R.raw.shake_shuffle, 15);
		soundPool.load(this.context, R.raw.warning_error, 16);
	}
	
	/**
	 * The context from the first call is kept for the life of the instance; contexts passed later
	 * are ignored.
	 */
	public static SmallSoundPlayer getInstance(Context context){
		if(mSmallSoundPlayer == null)
			mSmallSoundPlayer = new SmallSoundPlayer(context);
		return mSmallSoundPlayer;
	}
	
	public synchronized void play(final int soundId) {

		// The flag is checked before a task is created, so muted effects cost no background work.
		if(!PLAY_MUSIC) {
			return;
		}

		new AsyncTask(){

			@Override
			protected Object doInBackground(Object... params) {
				// execute passes a Void[] array, so this cast succeeds.
				return playSoundEffect((Void[]) params);
			}

			protected Void playSoundEffect(Void... unused) {

				try {
					// Loop 0 plays the clip once and rate 1f keeps normal speed; exceptions are
					// printed, not passed to the caller.
					soundPool.play(
							soundId,
							100, 100, 1, 0, 1f);
				} catch (Exception e) {
					e.printStackTrace();
				}

				return null;
			}
		}.execute(new Void[0]);
	}
}
