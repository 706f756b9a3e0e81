/*
 * Shows four level tiles, each with that level's best and total score read from the "scores"
 * preferences, and starts LevelActivity for the tile tapped. onCreate binds the views and
 * listeners, and onResume reads the scores again, so values written while a level was being played
 * appear on return. onClick adds one to a per-level play counter kept in the separate "pref"
 * preferences, plays a click sound and logs analytics events. It then passes the level and the new
 * count to LevelActivity as the extras "Levels" and "count". onTouch only dims a tile while it is
 * pressed.
 */
package com.soltador.wordpyramid;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.soltador.analytics.FlurryAnalytics;
import com.soltador.analytics.GATracker;
import com.soltador.wordpyramid.enums.Levels;
import com.soltador.wordpyramid.util.SmallSoundPlayer;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ChooseLevelActivity extends AppBaseActivity implements View.OnClickListener, View.OnTouchListener {

	private FrameLayout mLevel1;
	private FrameLayout mLevel2;
	private FrameLayout mLevel3;
	private FrameLayout mLevel4;
	private TextView mLevelOneTotal;
	private TextView mLevelTwoTotal;
	private TextView mLevelThreeTotal;
	private TextView mLevelFourTotal;
	private TextView mLevelOneBest;
	private TextView mLevelTwoBest;
	private TextView mLevelThreeBest;
	private TextView mLevelFourBest;

	/**
	 * Handle to the "scores" file; onResume assigns it again before refreshing the labels.
	 */
	private SharedPreferences prefernces;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_level);
		mLevel1 = (FrameLayout) findViewById(R.id.level1);
		mLevel2 = (FrameLayout) findViewById(R.id.level2);
		mLevel3 = (FrameLayout) findViewById(R.id.level3);
		mLevel4 = (FrameLayout) findViewById(R.id.level4);
		ImageButton back = (ImageButton) findViewById(R.id.back);

		mLevelOneTotal = (TextView) findViewById(R.id.level_one_total);
		mLevelOneBest = (TextView) findViewById(R.id.level_one_best);

		mLevelTwoTotal = (TextView) findViewById(R.id.level_two_total);
		mLevelTwoBest = (TextView) findViewById(R.id.level_two_best);

		mLevelThreeTotal = (TextView) findViewById(R.id.level_three_total);
		mLevelThreeBest = (TextView) findViewById(R.id.level_three_best);

		mLevelFourTotal = (TextView) findViewById(R.id.level_four_total);
		mLevelFourBest = (TextView) findViewById(R.id.level_four_best);

		// The score keys are only read here; a missing key yields 0, so a fresh install shows
		// "Best: 0" and "Total: 0" on every tile.
		prefernces = getSharedPreferences("scores", MODE_PRIVATE);

		mLevelOneBest.setText("Best: " + String.valueOf(prefernces.getInt("bestLevel1", 0)));
		mLevelTwoBest.setText("Best: " + String.valueOf(prefernces.getInt("bestLevel2", 0)));
		mLevelThreeBest.setText("Best: " + String.valueOf(prefernces.getInt("bestLevel3", 0)));
		mLevelFourBest.setText("Best: " + String.valueOf(prefernces.getInt("bestLevel4", 0)));

		mLevelOneTotal.setText("Total: " + String.valueOf(prefernces.getInt("levelOneTotal", 0)));
		mLevelTwoTotal.setText("Total: " + String.valueOf(prefernces.getInt("levelTwoTotal", 0)));
		mLevelThreeTotal.setText("Total: " + String.valueOf(prefernces.getInt("levelThreeTotal", 0)));
		mLevelFourTotal.setText("Total: " + String.valueOf(prefernces.getInt("levelFourTotal", 0)));

		mLevel1.setOnClickListener(this);
		mLevel2.setOnClickListener(this);
		mLevel3.setOnClickListener(this);
		mLevel4.setOnClickListener(this);

		// The touch listener only changes alpha and returns false, so the same press still reaches
		// the click listener set above.
		mLevel1.setOnTouchListener(this);
		mLevel2.setOnTouchListener(this);
		mLevel3.setOnTouchListener(this);
		mLevel4.setOnTouchListener(this);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click sound starts before onBackPressed, which here just runs the default
				// back handling and closes this screen.
				SmallSoundPlayer.getInstance(getApplicationContext()).play(SmallSoundPlayer.SOUND_BUTTON_CLICKED);
				onBackPressed();
			}
		});

		// Ad setup comes from AppBaseActivity; the banner itself is shown in onResume.
		initAds();

	}

	@Override
	public void onClick(View v) {
		// Only the four level tiles register this listener, so one of the cases below always
		// replaces these defaults.
		Levels mLevels = null;
		int num = 0;
		// Play counts live in "pref", kept apart from the "scores" file that the labels read.
		SharedPreferences levelCounts = getSharedPreferences("pref", MODE_PRIVATE);
		switch (v.getId()) {
		case R.id.level1:
			mLevels = Levels.LEVEL_ONE;
			// Example: a stored level1 of 4 gives num = 5, which is saved and also sent as
			// "count"; commit writes synchronously, so the new value is stored before
			// LevelActivity starts.
			int oldCount = levelCounts.getInt("level1", 0);
			SharedPreferences.Editor edit = levelCounts.edit();
			num = oldCount + 1;
			edit.putInt("level1", num);
			edit.commit();
			SmallSoundPlayer.getInstance(getApplicationContext()).play(SmallSoundPlayer.SOUND_BUTTON_CLICKED);
			GATracker.trackSoltadorEvent("FirstLevel");
			FlurryAnalytics.trackFlurryEvent("FirstLevel");
			break;
		case R.id.level2:
			mLevels = Levels.LEVEL_TWO;
			int oldCount2 = levelCounts.getInt("level2", 0);
			SharedPreferences.Editor edit2 = levelCounts.edit();
			num = oldCount2 + 1;
			edit2.putInt("level2", num);
			edit2.commit();
			SmallSoundPlayer.getInstance(getApplicationContext()).play(SmallSoundPlayer.SOUND_BUTTON_CLICKED);
			GATracker.trackSoltadorEvent("SecondLevel");
			FlurryAnalytics.trackFlurryEvent("SecondLevel");
			break;
		case R.id.level3:
			mLevels = Levels.LEVEL_THREE;
			int oldCount3 = levelCounts.getInt("level3", 0);
			SharedPreferences.Editor edit3 = levelCounts.edit();
			num = oldCount3 + 1;
			edit3.putInt("level3", num);
			edit3.commit();
			SmallSoundPlayer.getInstance(getApplicationContext()).play(SmallSoundPlayer.SOUND_BUTTON_CLICKED);
			GATracker.trackSoltadorEvent("ThirdLevel");
			FlurryAnalytics.trackFlurryEvent("ThirdLevel");
			break;
		case R.id.level4:
			mLevels = Levels.LEVEL_FOUR;
			int oldCount4 = levelCounts.getInt("level4", 0);
			SharedPreferences.Editor edit4 = levelCounts.edit();
			num = oldCount4 + 1;
			edit4.putInt("level4", num);
			edit4.commit();
			SmallSoundPlayer.getInstance(getApplicationContext()).play(SmallSoundPlayer.SOUND_BUTTON_CLICKED);
			GATracker.trackSoltadorEvent("FourthLevel");
			FlurryAnalytics.trackFlurryEvent("FourthLevel");
			break;
		default:
			break;
		}
		Intent level = new Intent(ChooseLevelActivity.this, LevelActivity.class);
		// An enum is Serializable, so this uses the Serializable overload of putExtra.
		level.putExtra("Levels", mLevels);
		level.putExtra("count", num);
		startActivity(level);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		showBannerAd();
		// Reloaded on each resume so that scores saved by a finished level show as soon as the
		// user comes back.
		prefernces = getSharedPreferences("scores", MODE_PRIVATE);
		mLevelOneBest.setText("Best: " + String.valueOf(prefernces.getInt("bestLevel1", 0)));
		mLevelTwoBest.setText("Best: " + String.valueOf(prefernces.getInt("bestLevel2", 0)));
		mLevelThreeBest.setText("Best: " + String.valueOf(prefernces.getInt("bestLevel3", 0)));
		mLevelFourBest.setText("Best: " + String.valueOf(prefernces.getInt("bestLevel4", 0)));

		mLevelOneTotal.setText("Total: " + String.valueOf(prefernces.getInt("levelOneTotal", 0)));
		mLevelTwoTotal.setText("Total: " + String.valueOf(prefernces.getInt("levelTwoTotal", 0)));
		mLevelThreeTotal.setText("Total: " + String.valueOf(prefernces.getInt("levelThreeTotal", 0)));
		mLevelFourTotal.setText("Total: " + String.valueOf(prefernces.getInt("levelFourTotal", 0)));
	}

	@SuppressLint("ClickableViewAccessibility")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Half alpha on press; full alpha is restored on release or cancel.
			v.setAlpha(0.5f);
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			v.setAlpha(1f);
			break;
		}
		// Returning false lets the view's own touch handling run, and that handling performs the
		// click.
		return false;
	}

}
