package com.soltador.wordpyramid;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mopub.mobileads.MoPubInterstitial;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.soltador.ads.AdManager;
import com.soltador.ads.InterstitialAdListener;
import com.soltador.analytics.FlurryAnalytics;
import com.soltador.analytics.GATracker;
import com.soltador.common.Platform;
import com.soltador.wordpyramid.common.CommonSharedPref;
import com.soltador.common.util.FontManager;
import com.soltador.common.util.GAlog;
import com.soltador.promo.CrossPromotion;
import com.soltador.promo.dialog.CrossPromoDialog;
import com.soltador.wordpyramid.db.DictionaryDAO;
import com.soltador.wordpyramid.dialog.PurchaseDialog;
import com.soltador.wordpyramid.dialog.ScoreDialog;
import com.soltador.wordpyramid.dialog.ScoreDialog.OnDialogClose;
import com.soltador.wordpyramid.enums.Levels;
import com.soltador.wordpyramid.enums.LifeLine;
import com.soltador.wordpyramid.util.MusicManager;
import com.soltador.wordpyramid.util.SmallSoundPlayer;
import com.soltador.wordpyramid.views.CustomButtons;
import com.soltador.wordpyramid.views.CustomButtons.ButtonRowColors;
import com.soltador.wordpyramid.vo.LettersVo;
import com.soltador.wordpyramid.vo.WordVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * The activity is the click listener for the four lifeline buttons, the back button and the coin
 * counter, and the touch listener that dims the lifeline buttons; letter buttons get their own
 * MyTouchListener and their frames a ButtonDragListener.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LevelActivity extends AppBaseActivity implements OnClickListener,
		OnTouchListener {

	/**
	 * Lifeline buttons; each is wired to onClick for its action and to onTouch for the pressed
	 * dimming.
	 */
	private LinearLayout mRevealLetter;
	private LinearLayout mRevealRow;
	private LinearLayout mShuffle;
	private LinearLayout mSolved;

	private Button mLevelChangeText;
	private ImageButton mBackBtn;
	private FrameLayout mLevelContainer;
	/**
	 * One field per letter button, named by pyramid row; shuffleLetter gives each its starting
	 * slot as tag. Row three to five buttons are looked up only for levels that show those rows,
	 * so on other levels they stay null.
	 */
	private CustomButtons mRowOneBtnOne;
	private CustomButtons mRowOneBtnTwo;
	private CustomButtons mRowTwoBtnOne;
	private CustomButtons mRowTwoBtnTwo;
	private CustomButtons mRowTwoBtnThree;
	private CustomButtons mRowThreeBtnOne;
	private CustomButtons mRowThreeBtnTwo;
	private CustomButtons mRowThreeBtnThree;
	private CustomButtons mRowThreeBtnFour;
	private CustomButtons mRowFourBtnFive;
	private CustomButtons mRowFourBtnFour;
	private CustomButtons mRowFourBtnThree;
	private CustomButtons mRowFourBtnTwo;
	private CustomButtons mRowFourBtnOne;
	private CustomButtons mRowFiveBtnOne;
	private CustomButtons mRowFiveBtnTwo;
	private CustomButtons mRowFiveBtnThree;
	private CustomButtons mRowFiveBtnFour;
	private CustomButtons mRowFiveBtnFive;
	private CustomButtons mRowFiveBtnSix;

	/**
	 * Shows the level's running points as a plain integer; doCheckUp reads it back with
	 * Integer.parseInt, so it must hold an integer at all times.
	 */
	private TextView mIncrementPoints;
	/**
	 * Shows the coin balance, or an infinity symbol when points are unlimited; clicking it opens
	 * the store.
	 */
	private TextView mTxtLifeLineScore;

	private SharedPreferences mPreferences;
	private TextView mTimer;
	private TextView mTxtReveal;
	private TextView mTxtShuffle;

	private TextView mTxtSolve;
	private TextView mTxtUnlock;
	private TextView mTxtAnswer;
	private LinearLayout mLinearDummyLayout;
	private View dummyView;

	private ImageButton mSoltadorBtn;

	/**
	 * Non-null once a score dialog has been shown for this level; onResume uses that to leave the
	 * countdown stopped.
	 */
	private ScoreDialog scoreDialog;
	private View mMaskView;

	/**
	 * Level taken from the Levels intent extra; it decides the layout, which rows are wired, the
	 * time limit and how many answer words checkAnswer consults.
	 */
	private Levels mLevel;
	private FrameLayout adContainer;

	/**
	 * Static, so it counts level starts across activity instances rather than per screen.
	 */
	private static int adCount = 0;

	/**
	 * Slot-indexed: buttonList.get(i) is the button currently in slot i. shuffleLetter fills it
	 * once and every later move only swaps entries, so its size never changes after onCreate.
	 */
	ArrayList<CustomButtons> buttonList = new ArrayList<CustomButtons>();

	private static int mShuffleCount = 0;

	/**
	 * Static flag written by checkAnswer: true when the level's own answer words did not match and
	 * the dictionary lookup ran. doCheckUp reads it straight after, to flag a matching row
	 * isDatabase instead of isSolved.
	 */
	private static boolean isDatabase = false;
	/**
	 * Static count of ACTION_DRAG_ENDED events since the last score check; ButtonDragListener
	 * explains the thresholds.
	 */
	private static int dragEndedCount = 0;
	/**
	 * True while a lifeline runs, which turns off the dictionary fallback in checkAnswer, so rows
	 * formed by a lifeline count only when they spell a level answer word.
	 */
	private boolean isRevealRows = false;

	Timer timer;
	GameTimer gameTimer;
	/**
	 * Slot-indexed letters as currently laid out, with shuffleList.get(i).index equal to i for
	 * every slot. Swaps replace entries with fresh LettersVo objects that carry only letter,
	 * weight and index, and doCheckUp then sets the solved flags again.
	 */
	private ArrayList<LettersVo> shuffleList;

	/**
	 * Answer letters in solution order, so list.get(i) is the letter slot i must end up holding;
	 * the order never changes, only the isLetterExist claims used by revealLetter.
	 */
	private ArrayList<LettersVo> list;

	private int count;
	/**
	 * Level time limit in milliseconds from mLevel.getTime(); the countdown adds it to
	 * System.currentTimeMillis values.
	 */
	private long time;
	/**
	 * Main-thread handler used to delay the score dialog after the solve lifeline.
	 */
	private final Handler handler = new Handler();

	/**
	 * Points currently credited for each row, 0 while the row is unmatched; doCheckUp subtracts
	 * the old value before adding a new one, so a row is never counted twice.
	 */
	private int row1;
	private int row2;
	private int row3;
	private int row4;
	private int row5;

	/**
	 * Set by reveal row; rows credited while it is true earn half. It stays set after that click
	 * until shuffle, reveal letter or solve clears it, and it is also passed to the score dialog.
	 */
	private boolean isHalfRevealPoints = false;
	/**
	 * Set by the solve lifeline and cleared at the start of every click; it halves row points and
	 * is passed to the score dialog.
	 */
	private boolean isRevealSolved = false;
	/**
	 * True only while the shuffle lifeline runs, to silence the wrong-guess sound for rows the
	 * shuffle breaks.
	 */
	private boolean isShuffling = false;

	/**
	 * Last mm:ss text written by the countdown; showScoreDialog parses it back into the seconds
	 * left.
	 */
	String timeText;

	/**
	 * Wall-clock deadline set by startTimer; each tick recomputes remainingMillis from it.
	 */
	long endTime;
	long remainingMillis;

	/**
	 * Time already used, saved by stopTimer and handed back to startTimer to resume.
	 */
	private long elapsedMillis;

	/**
	 * Posted 800 ms after the solve lifeline; showScoreDialog still shows nothing if a letter is
	 * left unsolved. removeCallbacks drops any other pending post of this runnable, so two quick
	 * solve taps give one dialog.
	 */
	private Runnable showScoreAfterSolve = new Runnable() {
		@Override
		public void run() {
			showScoreDialog(shuffleList, mLevel);
			handler.removeCallbacks(showScoreAfterSolve);
		}
	};

	/**
	 * True from ACTION_DRAG_STARTED to ACTION_DRAG_ENDED; MyTouchListener uses it to re-show a
	 * button whose touch ended without a drag.
	 */
	private boolean mDragStarted = false;

	/**
	 * Stores one fixed key and value before the superclass saves, so the saved bundle always holds
	 * at least one entry.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY",
				"WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}

	/**
	 * Builds the screen in a fixed order: views, the level layout, the touch and drag listeners
	 * for the slots the level uses, then the letters. The Levels extra is required, since a
	 * missing one fails at getLevelName, and the countdown itself starts in onResume.
	 */
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.level_activity);

		// A fresh level starts with no time used, so the first startTimer from onResume grants the
		// full limit.
		elapsedMillis = 0;
		mPreferences = CommonSharedPref.getSharedPref(this);

		mSolved = (LinearLayout) findViewById(R.id.solved);
		mShuffle = (LinearLayout) findViewById(R.id.shuffle);
		mTimer = (TextView) findViewById(R.id.timer);
		mLevelChangeText = (Button) findViewById(R.id.container_level_change);
		mBackBtn = (ImageButton) findViewById(R.id.back_btn);
		mLevelContainer = (FrameLayout) findViewById(R.id.level_container);
		mRevealLetter = (LinearLayout) findViewById(R.id.reveal_letter);
		mRevealRow = (LinearLayout) findViewById(R.id.reveal_row);
		mIncrementPoints = (TextView) findViewById(R.id.increment_points);
		mTxtLifeLineScore = (TextView) findViewById(R.id.life_line_purchase);
		mTxtReveal = (TextView) findViewById(R.id.reveal_txt);
		mTxtShuffle = (TextView) findViewById(R.id.shuffle_txt);
		mTxtUnlock = (TextView) findViewById(R.id.unlock_row);
		mTxtSolve = (TextView) findViewById(R.id.solve_pyramid);
		mTxtAnswer = (TextView) findViewById(R.id.answer);
		mLinearDummyLayout = (LinearLayout) findViewById(R.id.dummy);
		dummyView = findViewById(R.id.dummy_view);
		mMaskView = findViewById(R.id.mask_view);
		adContainer = (FrameLayout) findViewById(R.id.adContainer);

		mMaskView.setVisibility(View.GONE);

		mSoltadorBtn = (ImageButton) findViewById(R.id.soltador_btn);
		// The promotion button stops the countdown before showCrossPromoDialog opens the dialog.
		mSoltadorBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SmallSoundPlayer
						.getInstance(getApplicationContext())
						.play(SmallSoundPlayer.SOUND_BUTTON_CLICKED);
				stopTimer();
				showCrossPromoDialog();
			}
		});

		final AnimationDrawable animationDrawable = (AnimationDrawable) mSoltadorBtn
				.getDrawable();
		// The frame animation is started from a posted runnable, which runs on the main thread
		// after onCreate returns.
		mSoltadorBtn.post(new Runnable() {
			@Override
			public void run() {
				animationDrawable.start();
			}
		});

		ImageView lifeLineImage = (ImageView) findViewById(R.id.lifeline_image);

		// The rotating lifeline image animation is skipped on the Amazon platform only.
		if (AppConstants.PLATFORM != Platform.AMAZON) {
			lifeLineImage.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.rotate_animation));
		}

		// Opening the store stops the countdown; onResume restarts it from elapsedMillis when the
		// player returns.
		lifeLineImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SmallSoundPlayer
						.getInstance(getApplicationContext())
						.play(SmallSoundPlayer.SOUND_BUTTON_CLICKED);
				stopTimer();

				Intent intent = new Intent(LevelActivity.this,
						StoreActivity.class);
				startActivity(intent);

				GATracker.trackSoltadorEvent("Store");
				FlurryAnalytics.trackFlurryEvent("Store");
			}
		});

		Intent intent = getIntent();
		// Levels picks the layout and rules; count is passed unchanged to getRandomWords.
		mLevel = (Levels) intent.getSerializableExtra("Levels");
		count = intent.getIntExtra("count", 0);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mLevelChangeText.setText(mLevel.getLevelName());
		// The level layout holds the frames and buttons looked up below, so it must be added
		// before those findViewById calls.
		View levelView = inflater.inflate(mLevel.getLevelResource(), null,
				false);

		mLevelContainer.addView(levelView);
		time = mLevel.getTime();

		mLevelChangeText.setTypeface(FontManager.ROBOTO_MEDIUM);

		mBackBtn.setOnClickListener(this);
		mShuffle.setOnClickListener(this);
		mRevealLetter.setOnClickListener(this);
		mSolved.setOnClickListener(this);
		mRevealRow.setOnClickListener(this);

		// The activity's onTouch only dims these buttons while pressed and returns false, so their
		// click still reaches onClick.
		mShuffle.setOnTouchListener(this);
		mRevealLetter.setOnTouchListener(this);
		mSolved.setOnTouchListener(this);
		mRevealRow.setOnTouchListener(this);
		mTxtLifeLineScore.setOnClickListener(this);

		// Rows one and two (slots 0 to 4) and their frames btn_frame_1 to 5 exist on every level.
		mRowOneBtnOne = (CustomButtons) findViewById(R.id.yellow_btn_one);
		mRowOneBtnTwo = (CustomButtons) findViewById(R.id.yellow_btn_two);
		mRowTwoBtnOne = (CustomButtons) findViewById(R.id.white_btn_one);
		mRowTwoBtnTwo = (CustomButtons) findViewById(R.id.white_btn_two);
		mRowTwoBtnThree = (CustomButtons) findViewById(R.id.white_btn_three);

		mRowOneBtnOne.setOnTouchListener(new MyTouchListener());
		mRowOneBtnTwo.setOnTouchListener(new MyTouchListener());
		mRowTwoBtnOne.setOnTouchListener(new MyTouchListener());
		mRowTwoBtnTwo.setOnTouchListener(new MyTouchListener());
		mRowTwoBtnThree.setOnTouchListener(new MyTouchListener());

		findViewById(R.id.btn_frame_1).setOnDragListener(
				new ButtonDragListener());

		findViewById(R.id.btn_frame_2).setOnDragListener(
				new ButtonDragListener());
		findViewById(R.id.btn_frame_3).setOnDragListener(
				new ButtonDragListener());
		findViewById(R.id.btn_frame_4).setOnDragListener(
				new ButtonDragListener());
		findViewById(R.id.btn_frame_5).setOnDragListener(
				new ButtonDragListener());

		// Each level adds one row below the ones before it: level two wires slots 5 to 8, level
		// three also 9 to 13, level four also 14 to 19. The frames registered here give the
		// drag-end counts 5, 9, 14 and 20 used in ButtonDragListener.
		if (mLevel.equals(Levels.LEVEL_TWO)) {

			levelTwoListener();

		} else if (mLevel.equals(Levels.LEVEL_THREE)) {

			levelTwoListener();
			levelThreeListener();

		} else if (mLevel.equals(Levels.LEVEL_FOUR)) {

			levelTwoListener();
			levelThreeListener();

			mRowFiveBtnOne = (CustomButtons) findViewById(R.id.level4_white_btn_one);
			mRowFiveBtnTwo = (CustomButtons) findViewById(R.id.level4_white_btn_two);
			mRowFiveBtnThree = (CustomButtons) findViewById(R.id.level4_white_btn_three);
			mRowFiveBtnFour = (CustomButtons) findViewById(R.id.level4_white_btn_four);
			mRowFiveBtnFive = (CustomButtons) findViewById(R.id.level4_white_btn_five);
			mRowFiveBtnSix = (CustomButtons) findViewById(R.id.level4_white_btn_six);

			mRowFiveBtnOne.setOnTouchListener(new MyTouchListener());
			mRowFiveBtnTwo.setOnTouchListener(new MyTouchListener());
			mRowFiveBtnThree.setOnTouchListener(new MyTouchListener());
			mRowFiveBtnFour.setOnTouchListener(new MyTouchListener());
			mRowFiveBtnFive.setOnTouchListener(new MyTouchListener());
			mRowFiveBtnSix.setOnTouchListener(new MyTouchListener());

			findViewById(R.id.btn_frame_15).setOnDragListener(
					new ButtonDragListener());
			findViewById(R.id.btn_frame_16).setOnDragListener(
					new ButtonDragListener());
			findViewById(R.id.btn_frame_17).setOnDragListener(
					new ButtonDragListener());
			findViewById(R.id.btn_frame_18).setOnDragListener(
					new ButtonDragListener());
			findViewById(R.id.btn_frame_19).setOnDragListener(
					new ButtonDragListener());
			findViewById(R.id.btn_frame_20).setOnDragListener(
					new ButtonDragListener());
		}

		// shuffleList gets copies holding only letter and weight, so shuffling and swapping never
		// alter the answer objects in list.
		shuffleList = new ArrayList<LettersVo>();
		// The letter count must fit the level's slots, since shuffleLetter writes to the button
		// field of each slot it is given and buttons of unwired rows are null.
		list = DictionaryDAO.getInstace(this).getRandomWords(mLevel, count);
		StringBuilder answerWords = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			LettersVo vo = list.get(i);
			LettersVo vo1 = new LettersVo();
			vo1.letter = vo.letter;
			vo1.weight = vo.weight;
			shuffleList.add(vo1);
			answerWords.append(vo.letter);
		}
		// In developer mode the whole answer is shown on screen.
		if (AppConstants.DEV_MODE) {
			mTxtAnswer.setText(answerWords.toString());
		}
		// Called once: shuffleLetter appends to buttonList, so this is the only place it may run.
		shuffleLetter();

		// Phones hide the ad container on level four and place the title 70 dp from the left;
		// larger screens center the title and show the ad container and the lifeline captions.
		if (GAlog.IS_SMART_PHONE) {
			if (mLevel.equals(Levels.LEVEL_FOUR)) {
				adContainer.setVisibility(View.GONE);
			}
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLevelChangeText
					.getLayoutParams();
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			lp.leftMargin = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 70, getResources()
							.getDisplayMetrics());
			mLevelChangeText.setLayoutParams(lp);
		} else {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLevelChangeText
					.getLayoutParams();
			lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			mLevelChangeText.setLayoutParams(lp);
			adContainer.setVisibility(View.VISIBLE);
			mTxtReveal.setVisibility(View.VISIBLE);
			mTxtShuffle.setVisibility(View.VISIBLE);
			mTxtSolve.setVisibility(View.VISIBLE);
			mTxtUnlock.setVisibility(View.VISIBLE);
			mLinearDummyLayout.setVisibility(View.VISIBLE);
			dummyView.setVisibility(View.VISIBLE);
		}

		initAds();

		// Every third level start brings an interstitial unless the app is ad-free; the counter is
		// static, so it carries over between level activities.
		adCount++;
		if (adCount >= 3 && (!AppConstants.isAddFree)) {
			// On Amazon the ad is asked to show when ready and the counter resets at once.
			if (AppConstants.PLATFORM == Platform.AMAZON) {
				AdManager.showInterstitialAdOnReady(this);
				adCount = 0;
			} else {
				// On other platforms the counter resets only when an interstitial loads, so each
				// later level start tries again until one does.
				AdManager.loadInterstitialAd(this,
						new InterstitialAdListener() {

							@Override
							public void onInterstitialLoaded(
									MoPubInterstitial interstitial) {
								// The countdown pauses while the interstitial shows, and dismissal
								// resumes it from the elapsedMillis that stopTimer saved.
								stopTimer();
								interstitial.show();
								adCount = 0;
							}

							@Override
							public void onInterstitialDismissed(
									MoPubInterstitial interstitial) {
								startTimer(elapsedMillis);
							}
						});
			}
		}
		CrossPromotion.showPromoDialog(this, 5);
	}

	/**
	 * Opens the promotion dialog for the current platform; the caller has already stopped the
	 * countdown.
	 */
	protected void showCrossPromoDialog() {
		CrossPromoDialog dialog = new CrossPromoDialog(this, AppConstants.PLATFORM, false);
		dialog.show();
		dialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Resumes from the elapsedMillis that stopTimer saved when the promo button was tapped.
				startTimer(elapsedMillis);
			}
		});
	}

	/**
	 * Wires row three (slots 5 to 8) and its frames btn_frame_6 to 9; levels two to four use it.
	 */
	private void levelTwoListener() {
		mRowThreeBtnOne = (CustomButtons) findViewById(R.id.level2_acqu_btn_one);
		mRowThreeBtnTwo = (CustomButtons) findViewById(R.id.level2_acqu_btn_two);
		mRowThreeBtnThree = (CustomButtons) findViewById(R.id.level2_acqu_btn_three);
		mRowThreeBtnFour = (CustomButtons) findViewById(R.id.level2_acqu_btn_four);
		mRowThreeBtnOne.setOnTouchListener(new MyTouchListener());
		mRowThreeBtnTwo.setOnTouchListener(new MyTouchListener());
		mRowThreeBtnThree.setOnTouchListener(new MyTouchListener());
		mRowThreeBtnFour.setOnTouchListener(new MyTouchListener());
		findViewById(R.id.btn_frame_6).setOnDragListener(
				new ButtonDragListener());
		findViewById(R.id.btn_frame_7).setOnDragListener(
				new ButtonDragListener());
		findViewById(R.id.btn_frame_8).setOnDragListener(
				new ButtonDragListener());
		findViewById(R.id.btn_frame_9).setOnDragListener(
				new ButtonDragListener());
	}

	/**
	 * Wires row four (slots 9 to 13) and its frames btn_frame_10 to 14; levels three and four use
	 * it.
	 */
	private void levelThreeListener() {
		mRowFourBtnOne = (CustomButtons) findViewById(R.id.level3_purple_btn_one);
		mRowFourBtnTwo = (CustomButtons) findViewById(R.id.level3_purple_btn_two);
		mRowFourBtnThree = (CustomButtons) findViewById(R.id.level3_purple_btn_three);
		mRowFourBtnFour = (CustomButtons) findViewById(R.id.level3_purple_btn_four);
		mRowFourBtnFive = (CustomButtons) findViewById(R.id.level3_purple_btn_five);

		mRowFourBtnOne.setOnTouchListener(new MyTouchListener());
		mRowFourBtnTwo.setOnTouchListener(new MyTouchListener());
		mRowFourBtnThree.setOnTouchListener(new MyTouchListener());
		mRowFourBtnFour.setOnTouchListener(new MyTouchListener());
		mRowFourBtnFive.setOnTouchListener(new MyTouchListener());

		findViewById(R.id.btn_frame_10).setOnDragListener(
				new ButtonDragListener());
		findViewById(R.id.btn_frame_11).setOnDragListener(
				new ButtonDragListener());
		findViewById(R.id.btn_frame_12).setOnDragListener(
				new ButtonDragListener());
		findViewById(R.id.btn_frame_13).setOnDragListener(
				new ButtonDragListener());
		findViewById(R.id.btn_frame_14).setOnDragListener(
				new ButtonDragListener());
	}

	/**
	 * Shuffles the copied letters and deals them out: slot i gets the i-th letter, and the i-th
	 * button shows it, takes i as its tag and becomes buttonList entry i. With 5 letters only
	 * cases 0 to 4 run, so buttons of unused rows are never touched.
	 */
	private void shuffleLetter() {
		Collections.shuffle(shuffleList);
		// Renumbering after the shuffle sets up the rule shuffleList.get(i).index == i that every
		// later swap relies on.
		for (int i = 0; i < shuffleList.size(); i++) {
			LettersVo vo = shuffleList.get(i);
			vo.index = i;
			shuffleList.set(i, vo);
		}
		for (int i = 0; i < shuffleList.size(); i++) {
			LettersVo vo = shuffleList.get(i);
			switch (i) {
			case 0:
				mRowOneBtnOne.setBtnColor(ButtonRowColors.DEFAULT);
				mRowOneBtnOne.setWeight(vo.weight);
				mRowOneBtnOne.setContent(vo.letter);
				mRowOneBtnOne.setTag(0);
				buttonList.add(mRowOneBtnOne);
				break;
			case 1:
				mRowOneBtnTwo.setBtnColor(ButtonRowColors.DEFAULT);
				mRowOneBtnTwo.setWeight(vo.weight);
				mRowOneBtnTwo.setContent(vo.letter);
				mRowOneBtnTwo.setTag(1);
				buttonList.add(mRowOneBtnTwo);
				break;
			case 2:
				mRowTwoBtnOne.setBtnColor(ButtonRowColors.DEFAULT);
				mRowTwoBtnOne.setWeight(vo.weight);
				mRowTwoBtnOne.setContent(vo.letter);
				mRowTwoBtnOne.setTag(2);
				buttonList.add(mRowTwoBtnOne);
				break;
			case 3:
				mRowTwoBtnTwo.setBtnColor(ButtonRowColors.DEFAULT);
				mRowTwoBtnTwo.setWeight(vo.weight);
				mRowTwoBtnTwo.setContent(vo.letter);
				mRowTwoBtnTwo.setTag(3);
				buttonList.add(mRowTwoBtnTwo);
				break;
			case 4:
				mRowTwoBtnThree.setBtnColor(ButtonRowColors.DEFAULT);
				mRowTwoBtnThree.setWeight(vo.weight);
				mRowTwoBtnThree.setContent(vo.letter);
				mRowTwoBtnThree.setTag(4);
				buttonList.add(mRowTwoBtnThree);
				break;
			case 5:
				mRowThreeBtnOne.setBtnColor(ButtonRowColors.DEFAULT);
				mRowThreeBtnOne.setWeight(vo.weight);
				mRowThreeBtnOne.setContent(vo.letter);
				mRowThreeBtnOne.setTag(5);
				buttonList.add(mRowThreeBtnOne);

				break;
			case 6:
				mRowThreeBtnTwo.setBtnColor(ButtonRowColors.DEFAULT);
				mRowThreeBtnTwo.setWeight(vo.weight);
				mRowThreeBtnTwo.setContent(vo.letter);
				mRowThreeBtnTwo.setTag(6);
				buttonList.add(mRowThreeBtnTwo);
				break;
			case 7:
				mRowThreeBtnThree.setBtnColor(ButtonRowColors.DEFAULT);
				mRowThreeBtnThree.setWeight(vo.weight);
				mRowThreeBtnThree.setContent(vo.letter);
				mRowThreeBtnThree.setTag(7);
				buttonList.add(mRowThreeBtnThree);
				break;
			case 8:
				mRowThreeBtnFour.setBtnColor(ButtonRowColors.DEFAULT);
				mRowThreeBtnFour.setWeight(vo.weight);
				mRowThreeBtnFour.setContent(vo.letter);
				mRowThreeBtnFour.setTag(8);
				buttonList.add(mRowThreeBtnFour);
				break;
			case 9:
				mRowFourBtnOne.setBtnColor(ButtonRowColors.DEFAULT);
				mRowFourBtnOne.setWeight(vo.weight);
				mRowFourBtnOne.setContent(vo.letter);
				mRowFourBtnOne.setTag(9);
				buttonList.add(mRowFourBtnOne);
				break;
			case 10:
				mRowFourBtnTwo.setBtnColor(ButtonRowColors.DEFAULT);
				mRowFourBtnTwo.setWeight(vo.weight);
				mRowFourBtnTwo.setContent(vo.letter);
				mRowFourBtnTwo.setTag(10);
				buttonList.add(mRowFourBtnTwo);
				break;
			case 11:
				mRowFourBtnThree.setBtnColor(ButtonRowColors.DEFAULT);
				mRowFourBtnThree.setWeight(vo.weight);
				mRowFourBtnThree.setContent(vo.letter);
				mRowFourBtnThree.setTag(11);
				buttonList.add(mRowFourBtnThree);
				break;
			case 12:
				mRowFourBtnFour.setBtnColor(ButtonRowColors.DEFAULT);
				mRowFourBtnFour.setWeight(vo.weight);
				mRowFourBtnFour.setContent(vo.letter);
				mRowFourBtnFour.setTag(12);
				buttonList.add(mRowFourBtnFour);
				break;
			case 13:
				mRowFourBtnFive.setBtnColor(ButtonRowColors.DEFAULT);
				mRowFourBtnFive.setWeight(vo.weight);
				mRowFourBtnFive.setContent(vo.letter);
				mRowFourBtnFive.setTag(13);
				buttonList.add(mRowFourBtnFive);
				break;
			case 14:
				mRowFiveBtnOne.setBtnColor(ButtonRowColors.DEFAULT);
				mRowFiveBtnOne.setWeight(vo.weight);
				mRowFiveBtnOne.setContent(vo.letter);
				mRowFiveBtnOne.setTag(14);
				buttonList.add(mRowFiveBtnOne);
				break;
			case 15:
				mRowFiveBtnTwo.setBtnColor(ButtonRowColors.DEFAULT);
				mRowFiveBtnTwo.setWeight(vo.weight);
				mRowFiveBtnTwo.setContent(vo.letter);
				mRowFiveBtnTwo.setTag(15);
				buttonList.add(mRowFiveBtnTwo);
				break;
			case 16:
				mRowFiveBtnThree.setBtnColor(ButtonRowColors.DEFAULT);
				mRowFiveBtnThree.setWeight(vo.weight);
				mRowFiveBtnThree.setContent(vo.letter);
				mRowFiveBtnThree.setTag(16);
				buttonList.add(mRowFiveBtnThree);
				break;
			case 17:
				mRowFiveBtnFour.setBtnColor(ButtonRowColors.DEFAULT);
				mRowFiveBtnFour.setWeight(vo.weight);
				mRowFiveBtnFour.setContent(vo.letter);
				mRowFiveBtnFour.setTag(17);
				buttonList.add(mRowFiveBtnFour);
				break;
			case 18:
				mRowFiveBtnFive.setBtnColor(ButtonRowColors.DEFAULT);
				mRowFiveBtnFive.setWeight(vo.weight);
				mRowFiveBtnFive.setContent(vo.letter);
				mRowFiveBtnFive.setTag(18);
				buttonList.add(mRowFiveBtnFive);
				break;
			case 19:
				mRowFiveBtnSix.setBtnColor(ButtonRowColors.DEFAULT);
				mRowFiveBtnSix.setWeight(vo.weight);
				mRowFiveBtnSix.setContent(vo.letter);
				mRowFiveBtnSix.setTag(19);
				buttonList.add(mRowFiveBtnSix);
				break;
			}
		}
	}

	public int getCount() {
		return mShuffleCount;
	}

	/**
	 * Handles a lifeline, the back button or the store link. Each lifeline follows one pattern:
	 * with unlimited points it runs free; with enough coins it runs and its cost is written to
	 * life_line_points; otherwise a purchase dialog opens and nothing moves. isRevealRows is held
	 * true around the lifeline so checkAnswer skips the dictionary, and showScoreDialog then ends
	 * the level if nothing unsolved is left.
	 */
	@Override
	public void onClick(View v) {
		isRevealSolved = false;
		// The balance is read once per click, and the cost is subtracted from this value, not from
		// a fresh read.
		int letterPoints = mPreferences.getInt("life_line_points", 0);
		Editor editor = mPreferences.edit();
		switch (v.getId()) {
		case R.id.shuffle:
			// isShuffling silences the wrong-guess sound for rows this shuffle leaves unmatched.
			isHalfRevealPoints = false;
			isShuffling = true;
			LifeLine lifelineShuffle = LifeLine.SHUFFLE_LETTER;
			if (AppConstants.isUnlimitedPoints) {
				mTxtLifeLineScore.setText(getResources().getString(
						R.string.infinte_symbol));
				isRevealRows = true;
				SmallSoundPlayer
						.getInstance(getApplicationContext())
						.play(SmallSoundPlayer.SOUND_SHAKE_SHUFFLE);
				shuffleLetterRearrage();
				showScoreDialog(shuffleList, mLevel);
				isRevealRows = false;
			} else if (letterPoints >= lifelineShuffle.getCoinsDetuction()) {
				isRevealRows = true;
				shuffleLetterRearrage();
				showScoreDialog(shuffleList, mLevel);
				int shuffleCount = letterPoints
						- lifelineShuffle.getCoinsDetuction();
				editor.putInt("life_line_points", shuffleCount);
				editor.commit();
				mTxtLifeLineScore.setText(String.valueOf(shuffleCount));
				isRevealRows = false;
			} else {
				new PurchaseDialog().show(getSupportFragmentManager(),
						"GetCoins");
			}
			isShuffling = false;

			GATracker.trackSoltadorEvent("Shuffle");
			FlurryAnalytics.trackFlurryEvent("Shuffle");
			break;

		case R.id.reveal_letter:
			isHalfRevealPoints = false;
			LifeLine lifelineReveal = LifeLine.REVEAL_LETTER;
			if (AppConstants.isUnlimitedPoints) {
				isRevealRows = true;
				mTxtLifeLineScore.setText(getResources().getString(
						R.string.infinte_symbol));
				revealLetter();
				showScoreDialog(shuffleList, mLevel);
				isRevealRows = false;
			} else if (letterPoints >= lifelineReveal.getCoinsDetuction()) {
				isRevealRows = true;
				revealLetter();
				showScoreDialog(shuffleList, mLevel);
				isRevealRows = false;
				int revealLetterCount = letterPoints
						- lifelineReveal.getCoinsDetuction();
				editor.putInt("life_line_points", revealLetterCount);
				editor.commit();
				mTxtLifeLineScore.setText(String.valueOf(revealLetterCount));
			} else {
				new PurchaseDialog().show(getSupportFragmentManager(),
						"GetCoins");
			}

			SmallSoundPlayer.getInstance(getApplicationContext()).play(SmallSoundPlayer.SOUND_BUTTON_CLICKED);

			GATracker.trackSoltadorEvent("RevealLetter");
			FlurryAnalytics.trackFlurryEvent("RevealLetter");
			break;

		case R.id.reveal_row:
			LifeLine lifelineRevealRow = LifeLine.REVEAL_ROW;
			if (AppConstants.isUnlimitedPoints) {
				mTxtLifeLineScore.setText(getResources().getString(
						R.string.infinte_symbol));
				isRevealRows = true;
				// This reveal's row earns half points, and the flag stays set for later rows as
				// well.
				isHalfRevealPoints = true;
				revealRow();
				showScoreDialog(shuffleList, mLevel);
				isRevealRows = false;
			} else if (letterPoints >= lifelineRevealRow.getCoinsDetuction()) {
				isRevealRows = true;
				isHalfRevealPoints = true;
				revealRow();
				showScoreDialog(shuffleList, mLevel);
				isRevealRows = false;
				int revealRowCount = letterPoints
						- lifelineRevealRow.getCoinsDetuction();
				editor.putInt("life_line_points", revealRowCount);
				editor.commit();
				mTxtLifeLineScore.setText(String.valueOf(revealRowCount));
			} else {
				new PurchaseDialog().show(getSupportFragmentManager(),
						"GetCoins");
			}

			SmallSoundPlayer.getInstance(getApplicationContext()).play(SmallSoundPlayer.SOUND_BUTTON_CLICKED);
			GATracker.trackSoltadorEvent("RevealRow");
			FlurryAnalytics.trackFlurryEvent("RevealRow");
			break;

		case R.id.solved:
			isHalfRevealPoints = false;
			LifeLine lifelineSolve = LifeLine.REVEAL_ANSWER;
			if (AppConstants.isUnlimitedPoints) {
				mTxtLifeLineScore.setText(getResources().getString(
						R.string.infinte_symbol));
				isRevealRows = true;
				// Solve fills every slot, stops the countdown and shows the score 800 ms later,
				// after the 300 ms button moves. isRevealSolved halves each row credited here and
				// is still true when the runnable fires, unless another click comes first.
				isRevealSolved = true;
				solveAllPuzzle();
				stopTimer();
				handler.postDelayed(showScoreAfterSolve, 800);
				isRevealRows = false;
			} else if (letterPoints >= lifelineSolve.getCoinsDetuction()) {
				isRevealRows = true;
				isRevealSolved = true;
				solveAllPuzzle();
				stopTimer();
				handler.postDelayed(showScoreAfterSolve, 800);
				isRevealRows = false;
				int revealAnswerCount = letterPoints
						- lifelineSolve.getCoinsDetuction();
				editor.putInt("life_line_points", revealAnswerCount);
				editor.commit();
				mTxtLifeLineScore.setText(String.valueOf(revealAnswerCount));
			} else {
				new PurchaseDialog().show(getSupportFragmentManager(),
						"GetCoins");
			}

			SmallSoundPlayer.getInstance(getApplicationContext()).play(SmallSoundPlayer.SOUND_BUTTON_CLICKED);
			GATracker.trackSoltadorEvent("RevealAnswer");
			FlurryAnalytics.trackFlurryEvent("RevealAnswer");
			break;

		case R.id.back_btn:
			onBackPressed();
			SmallSoundPlayer.getInstance(getApplicationContext()).play(SmallSoundPlayer.SOUND_BUTTON_CLICKED);
			break;

		case R.id.life_line_purchase:
			SmallSoundPlayer.getInstance(getApplicationContext()).play(SmallSoundPlayer.SOUND_BUTTON_CLICKED);
			// The store stops the countdown; onResume resumes it.
			stopTimer();
			startActivity(new Intent(this, StoreActivity.class));
			GATracker.trackSoltadorEvent("Store");
			FlurryAnalytics.trackFlurryEvent("Store");
			break;
		default:
			break;
		}
	}

	/**
	 * Shuffles only the letters still free to move: those not revealed, not solved and not matched
	 * through the dictionary. The free letters are listed twice in slot order and one list is
	 * shuffled; step i swaps the slot of the i-th original entry with the slot of the i-th
	 * shuffled one. With free slots 2, 5 and 7 shuffled to 7, 2, 5, the steps swap 2 with 7, then
	 * 5 with 2, then 7 with 5. Both affected rows are checked after every swap.
	 */
	private void shuffleLetterRearrage() {
		ArrayList<LettersVo> shuffledCopy = new ArrayList<LettersVo>();
		ArrayList<LettersVo> shuffleListOriginal = new ArrayList<LettersVo>();
		for (int i = 0; i < shuffleList.size(); i++) {
			LettersVo vo = shuffleList.get(i);
			if ((!vo.isRevealed) && (!vo.isSolved) && (!vo.isDatabase)) {
				shuffledCopy.add(vo);
				shuffleListOriginal.add(vo);
			}
		}
		Collections.shuffle(shuffledCopy);
		for (int i = 0; i < shuffledCopy.size(); i++) {
			LettersVo vo = shuffledCopy.get(i);

			if (shuffleListOriginal.size() > 0) {

				// The index values come from the listed objects, which keep their original slots;
				// shuffleList entries are replaced along the way, so each step swaps whatever the
				// two slots hold at that moment.
				LettersVo oldVo = shuffleListOriginal.get(i);
				int currentOldIndex = oldVo.index;
				int newIndex = vo.index;
				Integer[] newPositions = getRevealPosition(newIndex);
				Integer[] originalPosition = getRevealPosition(currentOldIndex);

				// Letters and weights are read from shuffleList by slot, not from the listed
				// objects, since earlier steps may have changed what each slot holds.
				vo = shuffleList.get(newIndex);
				String newLetter = vo.letter;
				int newWeight = vo.weight;
				LettersVo vo1 = shuffleList.get(currentOldIndex);
				String originalLetter = vo1.letter;
				int originalWeight = vo1.weight;

				LettersVo letterVo = new LettersVo();
				letterVo.letter = newLetter;
				letterVo.weight = newWeight;
				letterVo.index = currentOldIndex;
				shuffleList.set(currentOldIndex, letterVo);

				letterVo = new LettersVo();
				letterVo.letter = originalLetter;
				letterVo.weight = originalWeight;
				letterVo.index = newIndex;
				shuffleList.set(newIndex, letterVo);

				// The two calls pass the indices crossed: the button now in newIndex moves to
				// currentOldIndex's coordinates and is tagged currentOldIndex, and the button in
				// currentOldIndex goes the other way. Both coordinate pairs were read before
				// either frame moved.
				shuffleOldPosition(originalPosition[0], originalPosition[1],
						newIndex, currentOldIndex);
				shuffleNewPosition(newPositions[0], newPositions[1],
						currentOldIndex, newIndex);

				CustomButtons customButtons = buttonList.get(currentOldIndex);
				CustomButtons customButtons1 = buttonList.get(newIndex);

				// buttonList is swapped only after both moves, so it again matches the new tags.
				buttonList.set(newIndex, customButtons);
				buttonList.set(currentOldIndex, customButtons1);
				// Checking both rows after each swap also withdraws the points of any row the swap
				// breaks.
				doCheckUp(currentOldIndex);
				doCheckUp(newIndex);
			}
		}
	}

	/**
	 * Moves the parent frame of the button in slot currentOldIndex to (left, top), resets its
	 * color and tags it newIndex. The margins are set at once and ViewPropertyAnimator is then
	 * pointed at the same x and y for 300 ms; any exception is printed rather than thrown.
	 */
	private void shuffleNewPosition(Integer left, Integer top,
			int currentOldIndex, int newIndex) {
		try {
			CustomButtons customButtons = buttonList.get(currentOldIndex);
			customButtons.setBtnColor(ButtonRowColors.DEFAULT);
			customButtons.setTag(newIndex);
			ViewGroup viewGroup = (ViewGroup) customButtons.getParent();
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewGroup
					.getLayoutParams();
			params.leftMargin = left;
			params.topMargin = top;
			viewGroup.setLayoutParams(params);
			ViewPropertyAnimator
					.animate((ViewGroup) customButtons.getParent()).setDuration(
							300L);
			ViewPropertyAnimator
					.animate((ViewGroup) customButtons.getParent())
					.x(params.leftMargin).y(params.topMargin);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The same move as shuffleNewPosition, for the other button of the swap, without the exception
	 * guard.
	 */
	private void shuffleOldPosition(Integer left, Integer top,
			int currentOldIndex, int newIndex) {
		CustomButtons customButtons = buttonList.get(currentOldIndex);
		customButtons.setBtnColor(ButtonRowColors.DEFAULT);
		customButtons.setTag(newIndex);
		ViewGroup viewgroup = (ViewGroup) customButtons.getParent();
		android.widget.FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewgroup
				.getLayoutParams();
		params.leftMargin = left;
		params.topMargin = top;
		viewgroup.setLayoutParams(params);
		ViewPropertyAnimator.animate((ViewGroup) customButtons.getParent())
				.setDuration(300);
		ViewPropertyAnimator
				.animate((ViewGroup) customButtons.getParent())
				.x(params.leftMargin).y(params.topMargin);

	}

	/**
	 * Fills slots in order: each slot i that is not yet solved gets the letter list.get(i) through
	 * revealRowSwap. The if-chains only pass i through for the slots the level has, 0 to 4 on
	 * level one up to 0 to 19 on level four. Rows are checked as revealRowSwap fills their last
	 * slot.
	 */
	private void solveAllPuzzle() {
		for (int i = 0; i < list.size(); i++) {
			LettersVo vo = list.get(i);
			// Slots already solved keep their letters and are skipped.
			LettersVo vo1 = shuffleList.get(i);
			if (!vo1.isSolved) {
				if (i == 0) {
					revealRowSwap(vo, 0);
				} else if (i == 1) {
					revealRowSwap(vo, 1);
				} else if (i == 2) {
					revealRowSwap(vo, 2);
				} else if (i == 3) {
					revealRowSwap(vo, 3);
				} else if (i == 4) {
					revealRowSwap(vo, 4);
				}

				switch (mLevel) {
				case LEVEL_TWO:
					if (i == 5) {
						revealRowSwap(vo, 5);
					} else if (i == 6) {
						revealRowSwap(vo, 6);
					} else if (i == 7) {
						revealRowSwap(vo, 7);
					} else if (i == 8) {
						revealRowSwap(vo, 8);
					}
					break;
				case LEVEL_THREE:
					if (i == 5) {
						revealRowSwap(vo, 5);
					} else if (i == 6) {
						revealRowSwap(vo, 6);
					} else if (i == 7) {
						revealRowSwap(vo, 7);
					} else if (i == 8) {
						revealRowSwap(vo, 8);
					} else if (i == 9) {
						revealRowSwap(vo, 9);
					} else if (i == 10) {
						revealRowSwap(vo, 10);
					} else if (i == 11) {
						revealRowSwap(vo, 11);
					} else if (i == 12) {
						revealRowSwap(vo, 12);
					} else if (i == 13) {
						revealRowSwap(vo, 13);
					}
					break;
				case LEVEL_FOUR:
					if (i == 5) {
						revealRowSwap(vo, 5);
					} else if (i == 6) {
						revealRowSwap(vo, 6);
					} else if (i == 7) {
						revealRowSwap(vo, 7);
					} else if (i == 8) {
						revealRowSwap(vo, 8);
					} else if (i == 9) {
						revealRowSwap(vo, 9);
					} else if (i == 10) {
						revealRowSwap(vo, 10);
					} else if (i == 11) {
						revealRowSwap(vo, 11);
					} else if (i == 12) {
						revealRowSwap(vo, 12);
					} else if (i == 13) {
						revealRowSwap(vo, 13);
					} else if (i == 14) {
						revealRowSwap(vo, 14);
					} else if (i == 15) {
						revealRowSwap(vo, 15);
					} else if (i == 16) {
						revealRowSwap(vo, 16);
					} else if (i == 17) {
						revealRowSwap(vo, 17);
					} else if (i == 18) {
						revealRowSwap(vo, 18);
					} else if (i == 19) {
						revealRowSwap(vo, 19);
					}

					break;
				case LEVEL_ONE:
					break;
				default:
					break;
				}
			}
		}
	}

	// Reveals the first unsolved row, stopping at the end of that row
	private void revealRow() {
		// isRowFound turns true at the first unsolved slot, and from there each unsolved slot up
		// to the end of its row is filled in order. Example: with slots 0 to 2 solved, slot 3
		// starts the reveal, slots 3 and 4 are filled and the loop stops at 4.
		boolean isRowFound = false;

		for (int i = 0; i < list.size(); i++) {
			LettersVo vo = list.get(i);

			LettersVo vo1 = shuffleList.get(i);
			if (!vo1.isSolved) {
				isRowFound = true;

				if (i == 0) {
					revealRowSwap(vo, 0);
				} else if (i == 1) {
					revealRowSwap(vo, 1);
				} else if (i == 2) {
					revealRowSwap(vo, 2);
				} else if (i == 3) {
					revealRowSwap(vo, 3);
				} else if (i == 4) {
					revealRowSwap(vo, 4);
				}

				switch (mLevel) {
				case LEVEL_TWO:
					if (i == 5) {
						revealRowSwap(vo, 5);
					} else if (i == 6) {
						revealRowSwap(vo, 6);
					} else if (i == 7) {
						revealRowSwap(vo, 7);
					} else if (i == 8) {
						revealRowSwap(vo, 8);
					}
					break;
				case LEVEL_THREE:
					if (i == 5) {
						revealRowSwap(vo, 5);
					} else if (i == 6) {
						revealRowSwap(vo, 6);
					} else if (i == 7) {
						revealRowSwap(vo, 7);
					} else if (i == 8) {
						revealRowSwap(vo, 8);
					} else if (i == 9) {
						revealRowSwap(vo, 9);
					} else if (i == 10) {
						revealRowSwap(vo, 10);
					} else if (i == 11) {
						revealRowSwap(vo, 11);
					} else if (i == 12) {
						revealRowSwap(vo, 12);
					} else if (i == 13) {
						revealRowSwap(vo, 13);
					}
					break;
				case LEVEL_FOUR:
					if (i == 5) {
						revealRowSwap(vo, 5);
					} else if (i == 6) {
						revealRowSwap(vo, 6);
					} else if (i == 7) {
						revealRowSwap(vo, 7);
					} else if (i == 8) {
						revealRowSwap(vo, 8);
					} else if (i == 9) {
						revealRowSwap(vo, 9);
					} else if (i == 10) {
						revealRowSwap(vo, 10);
					} else if (i == 11) {
						revealRowSwap(vo, 11);
					} else if (i == 12) {
						revealRowSwap(vo, 12);
					} else if (i == 13) {
						revealRowSwap(vo, 13);
					} else if (i == 14) {
						revealRowSwap(vo, 14);
					} else if (i == 15) {
						revealRowSwap(vo, 15);
					} else if (i == 16) {
						revealRowSwap(vo, 16);
					} else if (i == 17) {
						revealRowSwap(vo, 17);
					} else if (i == 18) {
						revealRowSwap(vo, 18);
					} else if (i == 19) {
						revealRowSwap(vo, 19);
					}
					break;
				case LEVEL_ONE:
					break;
				default:
					break;
				}
			}

			// Rows end at slots 1, 4, 8, 13 and 19. The reveal stops at the end of the row that
			// held the first unsolved slot, even when that end slot was already solved; the row
			// is then checked here, as revealRowSwap checks it only when it fills the end slot.
			if (isRowFound && ((i == 1) || (i == 4) || (i == 8) || (i == 13) || (i == 19))) {
				if (vo1.isSolved) {
					doCheckUp(i);
				}
				break;
			}
		}
	}

	// Moves the first unsolved button carrying the expected letter into slot i
	private void revealRowSwap(LettersVo vo, int i) {
		// Scans from slot 0. A solved slot yields a null letter, which equalsIgnoreCase never
		// matches, so only unsolved slots are candidates; if none holds the letter, nothing
		// changes.
		for (int slot = 0; slot < shuffleList.size(); slot++) {
			LettersVo shuffleVo = shuffleList.get(slot);
			String shuffleLetter = null;
			if (!shuffleVo.isSolved) {
				shuffleLetter = shuffleVo.letter;
			}
			if (vo.letter.equalsIgnoreCase(shuffleLetter)) {
				// The found slot may be i itself; the swap then leaves the letter in place but
				// still marks it revealed and solved.
				int currentPosition = shuffleVo.index;
				int newPosition = i;
				Integer[] newPositions = getRevealPosition(newPosition);
				Integer[] oldPositions = getRevealPosition(currentPosition);

				// New entries are built for both slots; the letter that was in slot i moves to the
				// found slot as an unsolved entry.
				shuffleVo = shuffleList.get(newPosition);
				String newLetter = shuffleVo.letter;
				int newWeight = shuffleVo.weight;
				shuffleVo = shuffleList.get(currentPosition);
				String currentLetter = shuffleVo.letter;
				int currentWeight = shuffleVo.weight;

				LettersVo letterVo = new LettersVo();
				letterVo.letter = newLetter;
				letterVo.weight = newWeight;
				letterVo.index = currentPosition;
				shuffleList.set(currentPosition, letterVo);

				letterVo = new LettersVo();
				letterVo.letter = currentLetter;
				letterVo.weight = currentWeight;
				letterVo.index = newPosition;
				shuffleList.set(newPosition, letterVo);

				// revealOldPosition marks slot i's new entry revealed and solved and sends the
				// displaced button to the found slot; revealNewPosition colors the matching button
				// for slot i and moves it there. Both coordinate pairs were read before the moves.
				revealOldPosition(oldPositions[0], oldPositions[1],
						newPosition, currentPosition);
				revealNewPosition(newPositions[0], newPositions[1],
						currentPosition, newPosition);

				CustomButtons customButtons = buttonList.get(currentPosition);
				CustomButtons customButtons1 = buttonList.get(newPosition);

				buttonList.set(newPosition, customButtons);
				buttonList.set(currentPosition, customButtons1);

				// A row is judged only when the filled slot is the last of a row the level has (1,
				// 4, 8, 13, 19), so all its slots are in place by then. Checking currentPosition
				// too updates the row the displaced letter landed in.
				switch (mLevel) {
				case LEVEL_ONE:
					if (newPosition == 1 || newPosition == 4) {
						doCheckUp(currentPosition);
						doCheckUp(newPosition);
					}
					break;
				case LEVEL_TWO:

					if (newPosition == 1 || newPosition == 4
							|| newPosition == 8) {
						doCheckUp(currentPosition);
						doCheckUp(newPosition);
					}
					break;
				case LEVEL_THREE:
					if (newPosition == 1 || newPosition == 4
							|| newPosition == 8 || newPosition == 13) {

						doCheckUp(currentPosition);
						doCheckUp(newPosition);
					}
					break;
				case LEVEL_FOUR:
					if (newPosition == 1 || newPosition == 4
							|| newPosition == 8 || newPosition == 13
							|| newPosition == 19) {
						doCheckUp(currentPosition);
						doCheckUp(newPosition);
					}
					break;
				default:
					break;
				}
				// Only the first match is moved; other copies of the letter stay where they are.
				break;
			}
		}
	}

	/**
	 * Resets the button in currentPosition to the default color, tags it newPosition and moves its
	 * frame to (left, top). It also marks shuffleList.get(currentPosition) revealed and solved.
	 * Callers pass the revealed slot as currentPosition, so the flag lands on the entry now
	 * holding the correct letter, while the button sent away carries the displaced one.
	 */
	private void revealOldPosition(Integer left, Integer top,
			int currentPosition, int newPosition) {
		CustomButtons customButtons = buttonList.get(currentPosition);
		customButtons.setBtnColor(ButtonRowColors.DEFAULT);
		customButtons.setTag(newPosition);
		LettersVo vo = shuffleList.get(currentPosition);
		vo.isRevealed = true;
		vo.isSolved = true;
		shuffleList.set(currentPosition, vo);
		ViewGroup viewgroup = (ViewGroup) customButtons.getParent();

		android.widget.FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewgroup
				.getLayoutParams();
		params.leftMargin = left;
		params.topMargin = top;
		viewgroup.setLayoutParams(params);
		ViewPropertyAnimator.animate((ViewGroup) customButtons.getParent())
				.setDuration(300);
		ViewPropertyAnimator
				.animate((ViewGroup) customButtons.getParent())
				.x(params.leftMargin).y(params.topMargin);

	}

	/**
	 * Gives the button in currentPosition the color getDifferentColor returns for newPosition,
	 * tags it newPosition and moves its frame to (left, top), the coordinates of that slot.
	 */
	private void revealNewPosition(Integer left, Integer top,
			int currentPosition, int newPosition) {
		CustomButtons customButtons = buttonList.get(currentPosition);
		customButtons.setBtnColor(customButtons
				.getDifferentColor(newPosition));
		customButtons.setTag(newPosition);
		ViewGroup viewgroup = (ViewGroup) customButtons.getParent();
		android.widget.FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewgroup
				.getLayoutParams();
		params.leftMargin = left;
		params.topMargin = top;
		viewgroup.setLayoutParams(params);
		ViewPropertyAnimator.animate((ViewGroup) customButtons.getParent())
				.setDuration(300);
		ViewPropertyAnimator
				.animate((ViewGroup) customButtons.getParent())
				.x(params.leftMargin).y(params.topMargin);

	}

	/**
	 * Returns {leftMargin, topMargin} of the frame holding the button in that slot, which is where
	 * the slot sits on screen. It follows buttonList, so it must be read before a swap moves
	 * frames or reorders the list.
	 */
	private Integer[] getRevealPosition(int newPosition) {
		CustomButtons customButtons = buttonList.get(newPosition);
		ViewGroup viewgroup = (ViewGroup) customButtons.getParent();
		android.widget.FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewgroup
				.getLayoutParams();
		Integer left = params.leftMargin;
		Integer top = params.topMargin;
		Integer positions[] = new Integer[2];
		positions[0] = left;
		positions[1] = top;
		return positions;
	}

	// Picks a random unsolved letter and moves it into its slot in the answer
	private void revealLetter() {
		// Each unsolved slot appends its letter, so a letter held by two unsolved slots is twice
		// as likely to be picked. charAt takes one character, which relies on each letter being a
		// single character.
		StringBuilder unsolvedLetters = new StringBuilder();
		if (shuffleList != null && shuffleList.size() > 0) {
			for (LettersVo vo : shuffleList) {
				if (!vo.isSolved) {
					unsolvedLetters.append(vo.letter);
				}
			}
			Random random = new Random();
			// nextInt throws IllegalArgumentException on 0, so at least one unsolved letter must
			// remain when this runs.
			int randomValue = random.nextInt(unsolvedLetters.length());
			char randomLetter = unsolvedLetters.charAt(randomValue);
			LettersVo vo;
			int originalIndex = randomValue;
			// The source is the first unsolved slot holding the picked letter, compared without
			// case.
			for (int j = 0; j < shuffleList.size(); j++) {
				vo = shuffleList.get(j);
				String shuffleWord = vo.letter;

				if (!vo.isSolved && String.valueOf(randomLetter).equalsIgnoreCase(shuffleWord)) {
					originalIndex = vo.index;
					break;
				}
			}

			Integer positions1[] = getRevealPosition(originalIndex);

			Integer positions2[] = null;
			int newIndex = 0;
			// The target is the first answer position with that letter not yet claimed or solved.
			// isLetterExist on list entries records claimed positions, so a repeated letter fills
			// its next occurrence.
			for (int j = 0; j < list.size(); j++) {
				vo = list.get(j);
				String answerLetter = vo.letter;
				if (!vo.isLetterExist && !shuffleList.get(j).isSolved && String.valueOf(randomLetter).equalsIgnoreCase(answerLetter)) {
					newIndex = j;
					vo.isLetterExist = true;
					list.set(j, vo);
					positions2 = getRevealPosition(newIndex);
					break;
				}
			}
			// Slot originalIndex receives the letter that was at the target; the target receives
			// the picked letter with the source's weight.
			vo = shuffleList.get(newIndex);
			String newLetter = vo.letter;
			int newWeight = vo.weight;
			vo = shuffleList.get(originalIndex);
			int originalWeight = vo.weight;

			LettersVo letterVo = new LettersVo();
			letterVo.letter = newLetter;
			letterVo.weight = newWeight;
			letterVo.index = originalIndex;
			shuffleList.set(originalIndex, letterVo);

			letterVo = new LettersVo();
			letterVo.letter = String.valueOf(randomLetter);
			letterVo.weight = originalWeight;
			letterVo.index = newIndex;
			shuffleList.set(newIndex, letterVo);

			// Indices are crossed as in revealRowSwap: the target's entry is marked solved and its
			// old button moves to the source slot, while the source button moves into the target.
			revealOldPosition(positions1[0], positions1[1], newIndex,
					originalIndex);
			revealNewPosition(positions2[0], positions2[1], originalIndex,
					newIndex);
			CustomButtons customButtons = buttonList.get(originalIndex);
			CustomButtons customButtons1 = buttonList.get(newIndex);

			buttonList.set(newIndex, customButtons);
			buttonList.set(originalIndex, customButtons1);
			// Both rows are checked, since the target row may now be complete and the source row
			// has lost a letter.
			doCheckUp(newIndex);
			doCheckUp(originalIndex);
		}
	}

	/**
	 * Resumes the level: the banner ad except on level four, the music, the coin balance and the
	 * countdown.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (mLevel != null && (!mLevel.equals(Levels.LEVEL_FOUR))) {
			showBannerAd();
		}

		if (AppConstants.PLAY_BACKGROUND_MUSIC) {
			MusicManager.start(this, MusicManager.MUSIC_GAME);
		}
		// Pending cross-promotion rewards are added to the coin balance and saved before the
		// balance is shown.
		int points = CrossPromotion.getPendingReward(this);
		int life_line_points = mPreferences.getInt(
				"life_line_points", 0);
		Editor editor = mPreferences.edit();
		editor.putInt("life_line_points", life_line_points + points);
		editor.commit();

		life_line_points = mPreferences.getInt(
				"life_line_points", 0);
		if (AppConstants.isUnlimitedPoints) {
			mTxtLifeLineScore.setText(getResources().getString(
					R.string.infinte_symbol));
		} else {
			mTxtLifeLineScore.setText(String.valueOf(life_line_points));
		}

		// Once the level's score dialog has shown, the level is over and the countdown stays off.
		if (scoreDialog == null) {
			startTimer(elapsedMillis);
		}
	}

	/**
	 * Cancels the timers directly, then calls stopTimer only to record elapsedMillis from the last
	 * tick; onResume restarts from it.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (gameTimer != null) {
			gameTimer.cancel();
			gameTimer = null;
		}
		stopTimer();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopTimer();
		AdManager.onDestroy();
	}

	/**
	 * Cancels any running timer first, so only one GameTimer ticks. usedMillis is the time already used
	 * and shortens the deadline: with time at 120000 and usedMillis at 30000, endTime is now + 90000.
	 * The first tick fires at once, then one every 1000 ms.
	 */
	private void startTimer(long usedMillis) {

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (gameTimer != null) {
			gameTimer.cancel();
			gameTimer = null;
		}
		endTime = System.currentTimeMillis() + time - usedMillis;

		timer = new Timer();
		gameTimer = new GameTimer();
		// The Timer runs GameTimer on its own background thread; only the runnable posted by
		// convertMillis touches views.
		timer.schedule(gameTimer, 0, 1000);
	}

	/**
	 * Each tick recomputes remainingMillis from the wall-clock deadline, so late ticks do not make
	 * the countdown drift.
	 */
	private class GameTimer extends TimerTask {

		@Override
		public void run() {

			long currentTime = System.currentTimeMillis();
			remainingMillis = endTime - currentTime;
			convertMillis(remainingMillis);
		}
	}

	/**
	 * Formats remainingMillis, not the millis argument, as minutes and seconds within the hour:
	 * 95000 gives 01:35, and 3725000 gives 02:05 because the hour is dropped. The text is set on
	 * the UI thread, where a value at or below zero stops the timer and shows the timeout dialog.
	 */
	public void convertMillis(long millis) {
		timeText = String.format("%02d:%02d", TimeUnit.MILLISECONDS
				.toMinutes(remainingMillis)
				% TimeUnit.HOURS.toMinutes(1), TimeUnit.MILLISECONDS
				.toSeconds(remainingMillis)
				% TimeUnit.MINUTES.toSeconds(1));

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mTimer.setText(timeText);
				if (remainingMillis <= 0) {
					stopTimer();
					showScoreTimeOutDialog(shuffleList, mLevel);
				}
			}
		});
	}

	/**
	 * Ends the level on timeout: any earlier score dialog is dismissed, the new one gets the
	 * answer list, and closing it finishes the activity.
	 */
	private void showScoreTimeOutDialog(ArrayList<LettersVo> shuffleList2,
			Levels level) {
		if (scoreDialog != null) {
			scoreDialog.dismiss();
			scoreDialog = null;
		}
		scoreDialog = new ScoreDialog();
		scoreDialog.setListener(new OnDialogClose() {

			@Override
			public void onDismiss() {
				finish();
			}
		});
		scoreDialog.setList(shuffleList2);
		scoreDialog.setLevel(level);
		// The total is 0 here, while a completed level gets one derived from the seconds left.
		scoreDialog.setTotal(0);
		scoreDialog.setOriginalList(list);
		scoreDialog.show(getSupportFragmentManager(), "Score");
	}

	// Keeps the elapsed time so the timer can resume from it
	private void stopTimer() {

		try {
			// Example: time 120000 and remainingMillis 45000 give 75000, and startTimer(75000)
			// later sets a deadline 45000 ms away.
			elapsedMillis = time - remainingMillis;
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			if (gameTimer != null) {
				gameTimer.cancel();
				gameTimer = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// Checks the row containing index and updates its colors and points
	private void doCheckUp(int index) {

		// A slot index maps to its row, 0-1, 2-4, 5-8, 9-13 or 14-19, and each row has its own
		// color.
		int from = 0;
		int to = 0;
		StringBuilder buttonText = new StringBuilder();

		ButtonRowColors color = null;
		if (index <= 1) {
			color = ButtonRowColors.ROW1;
			from = 0;
			to = 1;
		} else if (index > 1 && index <= 4) {
			color = ButtonRowColors.ROW2;
			from = 2;
			to = 4;
		} else if (index > 4 && index <= 8) {
			color = ButtonRowColors.ROW3;
			from = 5;
			to = 8;
		} else if (index > 8 && index <= 13) {
			color = ButtonRowColors.ROW4;
			from = 9;
			to = 13;
		} else if (index > 13 && index <= 19) {
			color = ButtonRowColors.ROW5;
			from = 14;
			to = 19;
		}

		for (int i = from; i <= to; i++) {
			buttonText.append(shuffleList.get(i).letter);
		}

		int totalLen = buttonText.length();
		// checkAnswer also sets the static isDatabase for this row, which the loop below reads.
		if (checkAnswer(buttonText.toString(), totalLen)) {
			int weight = 0;
			for (int i = from; i <= to; i++) {
				CustomButtons button = buttonList.get(i);
				button.setBtnColor(color);
				LettersVo vo = shuffleList.get(i);
				// A row matched only through the dictionary is flagged isDatabase and left
				// unsolved, so reveals may still move its letters, while shuffles and
				// showScoreDialog treat it as done.
				if (isDatabase) {
					vo.isSolved = false;
					vo.isDatabase = true;
				} else {
					vo.isSolved = true;
					vo.isDatabase = false;
				}
				shuffleList.set(i, vo);
				// Example: a three-slot row with weights 2, 3 and 1 scores 6 * 3 = 18, or 9 when a
				// reveal-row or solve flag halves it by integer division.
				weight += vo.weight;
			}
			int diamondPoints = Integer.parseInt(mIncrementPoints.getText()
					.toString());
			if (from == 0 && to == 1) {
				// The row's earlier credit is taken off first, so matching the same row again
				// replaces its points instead of adding them twice.
				if (row1 != 0) {
					diamondPoints = diamondPoints - row1;
				}
				row1 = weight * buttonText.length();
				if (isHalfRevealPoints || isRevealSolved) {
					row1 = row1 / 2;
				}
				diamondPoints = diamondPoints + row1;
				mIncrementPoints.setText(String.valueOf(diamondPoints));
			} else if (from == 2 && to == 4) {
				if (row2 != 0) {
					diamondPoints = diamondPoints - row2;
				}
				row2 = weight * buttonText.length();
				if (isHalfRevealPoints || isRevealSolved) {
					row2 = row2 / 2;
				}
				diamondPoints = diamondPoints + row2;
				mIncrementPoints.setText(String.valueOf(diamondPoints));
			} else if (from == 5 && to == 8) {
				if (row3 != 0) {
					diamondPoints = diamondPoints - row3;
				}
				row3 = weight * buttonText.length();
				if (isHalfRevealPoints || isRevealSolved) {
					row3 = row3 / 2;
				}
				diamondPoints = diamondPoints + row3;
				mIncrementPoints.setText(String.valueOf(diamondPoints));
			} else if (from == 9 && to == 13) {
				if (row4 != 0) {
					diamondPoints = diamondPoints - row4;
				}
				row4 = weight * buttonText.length();
				if (isHalfRevealPoints || isRevealSolved) {
					row4 = row4 / 2;
				}
				diamondPoints = diamondPoints + row4;
				mIncrementPoints.setText(String.valueOf(diamondPoints));
			} else if (from == 14 && to == 19) {
				if (row5 != 0) {
					diamondPoints = diamondPoints - row5;
				}
				row5 = weight * buttonText.length();
				if (isHalfRevealPoints || isRevealSolved) {
					row5 = row5 / 2;
				}
				diamondPoints = diamondPoints + row5;
				mIncrementPoints.setText(String.valueOf(diamondPoints));
			}
			SmallSoundPlayer.getInstance(this).play(SmallSoundPlayer.SOUND_ALMOST_RIGHT);
		} else {
			// Revealed letters keep the row color even when the row no longer spells a word; the
			// other slots go back to the default color and lose their solved and database flags.
			for (int i = from; i <= to; i++) {
				CustomButtons button = buttonList.get(i);
				LettersVo vo = shuffleList.get(i);
				if (vo.isRevealed) {
					button.setBtnColor(color);
				} else {
					button.setBtnColor(ButtonRowColors.DEFAULT);
					vo.isSolved = false;
					vo.isDatabase = false;
					shuffleList.set(i, vo);
				}
			}

			// The row's credit is withdrawn and cleared, so a broken row scores nothing until it
			// matches again.
			int diamondPoints = Integer.parseInt(mIncrementPoints.getText()
					.toString());
			if (from == 0 && to == 1) {
				mIncrementPoints.setText(String.valueOf(diamondPoints - row1));
				row1 = 0;
			} else if (from == 2 && to == 4) {
				mIncrementPoints.setText(String.valueOf(diamondPoints - row2));
				row2 = 0;
			} else if (from == 5 && to == 8) {
				mIncrementPoints.setText(String.valueOf(diamondPoints - row3));
				row3 = 0;
			} else if (from == 9 && to == 13) {
				mIncrementPoints.setText(String.valueOf(diamondPoints - row4));
				row4 = 0;
			} else if (from == 14 && to == 19) {
				mIncrementPoints.setText(String.valueOf(diamondPoints - row5));
				row5 = 0;
			}
			if (!isShuffling) {
				SmallSoundPlayer.getInstance(this).play(SmallSoundPlayer.SOUND_WRONG_GUESS);
			}
		}
	}

	// Shows the score once no unsolved letter is left
	private void showScoreDialog(ArrayList<LettersVo> list, Levels level) {

		// A letter that is neither solved nor dictionary-matched means the level goes on; this
		// check runs after every lifeline and after each counted drag end.
		String currentLetter = null;
		for (LettersVo vo : list) {
			if (!vo.isSolved && (!vo.isDatabase)) {
				currentLetter = vo.letter;
				break;
			}
		}

		if (currentLetter == null) {
			SmallSoundPlayer.getInstance(getApplicationContext()).play(SmallSoundPlayer.SOUND_LEVEL_COMPLETE);
			stopTimer();
			// The seconds left come from the last countdown text: 01:35 gives 95, and with a level
			// getCount() of 5 the total is 19 by integer division.
			String[] values = timeText.split(":");
			long remaining = (Integer.parseInt(values[0]) * 60) + Integer
					.parseInt(values[1]);
			int total = (int) (remaining / (level.getCount()));

			// An older dialog is dismissed first, so only one score dialog stays open; closing the
			// new one finishes the activity.
			if (scoreDialog != null) {
				scoreDialog.dismiss();
				scoreDialog = null;
			}

			scoreDialog = new ScoreDialog();
			scoreDialog.setListener(new OnDialogClose() {

				@Override
				public void onDismiss() {
					finish();
				}
			});
			scoreDialog.setList(list);
			scoreDialog.setLevel(mLevel);
			// The dialog is told which lifelines were used, along with the time figures.
			scoreDialog.setSolvedLetter(isRevealSolved);
			scoreDialog.setRevealRow(isHalfRevealPoints);
			scoreDialog.setTotal(total);
			scoreDialog.setRemaining((int) remaining);
			scoreDialog.show(getSupportFragmentManager(), "Score");
		}
	}

	/**
	 * Decides whether a row's text is a word. The level's own answers from getWordListCorrection
	 * come first, compared without case: entries 0 and 1 on level one up to 0 to 4 on level four,
	 * as many as the level has rows. Only when none match and no lifeline is running does it fall
	 * back to the dictionary words of the same length from getAnswerWords, and then isDatabase is
	 * set even if that lookup also fails.
	 */
	private boolean checkAnswer(String buttonText, int totalLen) {

		boolean isAnswer = false;
		// Reset on each call, so doCheckUp sees only the outcome of this check.
		isDatabase = false;
		ArrayList<String> wordList = DictionaryDAO.getInstace(this)
				.getWordListCorrection();
		if (buttonText.equalsIgnoreCase(wordList.get(0))
				|| buttonText.equalsIgnoreCase(wordList.get(1))) {
			isAnswer = true;
		}
		switch (mLevel) {
		case LEVEL_ONE:
			break;
		case LEVEL_TWO:
			if (buttonText.equalsIgnoreCase(wordList.get(2))) {
				isAnswer = true;
			}
			break;
		case LEVEL_THREE:
			if (buttonText.equalsIgnoreCase(wordList.get(2))
					|| buttonText.equalsIgnoreCase(wordList.get(3))) {
				isAnswer = true;
			}
			break;
		case LEVEL_FOUR:
			if (buttonText.equalsIgnoreCase(wordList.get(2))
					|| buttonText.equalsIgnoreCase(wordList.get(3))
					|| buttonText.equalsIgnoreCase(wordList.get(4))) {
				isAnswer = true;
			}
			break;
		}
		if (!isRevealRows) {
			if (!isAnswer) {
				isDatabase = true;
				ArrayList<WordVo> wordVos = DictionaryDAO.getInstace(this)
						.getAnswerWords(totalLen);
				for (WordVo vo1 : wordVos) {
					if (buttonText.equalsIgnoreCase(vo1.keyword)) {
						isAnswer = true;
					}
				}
			}
		}

		return isAnswer;
	}

	/**
	 * Attached to each slot frame. A drop onto a frame swaps the dragged button with that frame's
	 * button by re-parenting both views, rather than moving frames as the lifelines do, then swaps
	 * their tags, shuffleList entries and buttonList entries and checks both rows.
	 */
	private class ButtonDragListener implements View.OnDragListener {

		@Override
		public boolean onDrag(View v, DragEvent event) {
			switch (event.getAction()) {
			case DragEvent.ACTION_DRAG_STARTED:
				mDragStarted = true;
				break;
			case DragEvent.ACTION_DROP:
				// The local state is the button that MyTouchListener passed to startDrag.
				View view = (View) event.getLocalState();
				FrameLayout container = (FrameLayout) v;
				View target = container.getChildAt(0);
				// Nothing happens when a button is dropped on its own frame or when either view
				// lacks a tag.
				if (view != null && view.getTag() != null && target != null
						&& target.getTag() != null && view != target) {
					FrameLayout owner = (FrameLayout) view.getParent();
					FrameLayout targetOwner = (FrameLayout) target.getParent();
					// Each button moves into the other's frame, so the frames keep their
					// positions.
					owner.removeView(view);
					targetOwner.removeView(target);
					owner.addView(target);
					targetOwner.addView(view);
					view.setVisibility(View.VISIBLE);

					// Tags hold slot indices, so position1 and position2 are the two slots being
					// swapped.
					int position1 = (Integer) view.getTag();
					int position2 = (Integer) target.getTag();

					view.setTag(position2);
					target.setTag(position1);

					LettersVo vo = shuffleList.get(position1);
					String letter1 = vo.letter;
					int weight1 = vo.weight;

					vo = shuffleList.get(position2);

					String letter2 = vo.letter;
					int weight2 = vo.weight;

					// The fresh entries carry only letter, weight and index; doCheckUp below sets
					// the solved flags again for both rows.
					LettersVo vo1 = new LettersVo();
					vo1.letter = letter1;
					vo1.weight = weight1;
					vo1.index = position2;
					shuffleList.set(position2, vo1);

					vo1 = new LettersVo();
					vo1.letter = letter2;
					vo1.weight = weight2;
					vo1.index = position1;
					shuffleList.set(position1, vo1);
					// Both slots now hold unsolved letters, so a reveal-letter claim on either is
					// released and that slot can be revealed again.
					list.get(position1).isLetterExist = false;
					list.get(position2).isLetterExist = false;

					CustomButtons customButtons = buttonList.get(position1);
					CustomButtons customButtons1 = buttonList.get(position2);

					buttonList.set(position2, customButtons);
					buttonList.set(position1, customButtons1);

					// Read after buttonList is swapped: each index now finds the button
					// re-parented into the other frame, so positions is the first slot's frame and
					// positions1 the second's.
					Integer positions[] = getRevealPosition(position1);
					Integer positions1[] = getRevealPosition(position2);

					TranslateAnimation ta = new TranslateAnimation(
							positions[0], positions1[0], positions[1],
							positions1[1]);
					ta.setDuration(300);
					view.startAnimation(ta);

					TranslateAnimation ta1 = new TranslateAnimation(
							positions1[0], positions[0], positions1[1],
							positions[1]);
					ta1.setDuration(300);
					target.startAnimation(ta1);

					// Both rows are checked; a drop within one row checks that row twice.
					doCheckUp(position1);
					doCheckUp(position2);
				}
				break;
			case DragEvent.ACTION_DRAG_ENDED:
				mDragStarted = false;
				View dragged = (View) event.getLocalState();
				if (dragged != null) {
					dragged.setVisibility(View.VISIBLE);
				}
				// Android sends ACTION_DRAG_ENDED to every frame listener that returned true for
				// ACTION_DRAG_STARTED, and all of them do. So dragEndedCount grows by the number of frames
				// per drag. The thresholds 5, 9, 14 and 20 equal the frames registered for each
				// level, so the score check runs once per finished drag. On BlackBerry it runs on
				// every frame's event instead.
				dragEndedCount++;
				switch (mLevel) {
				case LEVEL_ONE:
					if (dragEndedCount == 5 || AppConstants.PLATFORM == Platform.BLACKBERRY) {
						dragEndedCount = 0;
						new ShowDialog().execute(shuffleList);
					}
					break;
				case LEVEL_TWO:
					if (dragEndedCount == 9 || AppConstants.PLATFORM == Platform.BLACKBERRY) {
						dragEndedCount = 0;
						new ShowDialog().execute(shuffleList);
					}
					break;
				case LEVEL_THREE:
					if (dragEndedCount == 14 || AppConstants.PLATFORM == Platform.BLACKBERRY) {
						dragEndedCount = 0;
						new ShowDialog().execute(shuffleList);
					}
					break;
				case LEVEL_FOUR:
					if (dragEndedCount == 20 || AppConstants.PLATFORM == Platform.BLACKBERRY) {
						dragEndedCount = 0;
						new ShowDialog().execute(shuffleList);
					}
					break;
				}
				break;
			default:
				break;
			}
			// Returning true for ACTION_DRAG_STARTED keeps this frame receiving the later drop and
			// drag-end events.
			return true;
		}
	}

	/**
	 * Starts a system drag as soon as a letter button is pressed, with the button itself as local
	 * state, and hides the button so only the shadow moves; ACTION_DRAG_ENDED shows it again. If
	 * the finger lifts before any drag has started, the button is shown here instead.
	 */
	@SuppressLint("ClickableViewAccessibility")
	final class MyTouchListener implements OnTouchListener {

		public boolean onTouch(View view, MotionEvent motionEvent) {
			switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (view != null) {
					// The clip data is empty; the drop handler reads only the local state.
					ClipData data = ClipData.newPlainText("", "");
					View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
							view);
					view.startDrag(data, shadowBuilder, view, 0);
					view.setVisibility(View.INVISIBLE);
				}
				// Returning true for ACTION_DOWN keeps the later events of the gesture coming to
				// this listener.
				return true;
			case MotionEvent.ACTION_UP:
				if (!mDragStarted) {
					if (view != null)
						view.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;

			}
			return false;
		}
	}

	/**
	 * Dims a lifeline button to half opacity while pressed and restores it on release or cancel;
	 * returning false lets onClick run.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			v.setAlpha(0.5f);
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			v.setAlpha(1f);
			break;
		}
		return false;
	}

	/**
	 * Started from ACTION_DRAG_ENDED once per finished drag to run the end-of-level check; the
	 * background step does no work of its own.
	 */
	public class ShowDialog extends AsyncTask {

		// The list is handed on to onPostExecute, so the score check and its dialog, sound and
		// timer run on the main thread.
		@Override
		protected Object doInBackground(Object... shuffleList) {
			return shuffleList[0];
		}

		@Override
		protected void onPostExecute(Object shuffleList) {
			showScoreDialogForList((ArrayList<LettersVo>) shuffleList);
		}

		/**
		 * Takes the single list it is given and checks it against the current level.
		 */
		protected Void showScoreDialogForList(
				ArrayList<LettersVo>... shuffleList) {
			showScoreDialog(shuffleList[0], mLevel);
			return null;
		}

	}
}
