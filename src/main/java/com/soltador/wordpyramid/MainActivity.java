/*
 * Runs the main menu: it loads the saved music, sound effect, ad-free and unlimited flags into
 * static fields and routes six buttons to the other screens and dialogs. Each onCreate also does
 * launch bookkeeping. This covers a rate-prompt counter, a grant of lifeline points on first
 * launch, "Install" or "Launch" analytics events and a Games sign-in helper on GOOGLE_PLAY. It
 * ends with an optional rating prompt, cross promotion and a one-time Facebook login, whose result
 * comes back through onActivityResult into the callback manager. Pressing back asks for
 * confirmation before finishing.
 */
package com.soltador.wordpyramid;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.common.SignInButton;
import com.soltador.ads.AdManager;
import com.soltador.analytics.FlurryAnalytics;
import com.soltador.analytics.GATracker;
import com.soltador.appirater.Appirater;
import com.soltador.common.Platform;
import com.soltador.wordpyramid.common.CommonSharedPref;
import com.soltador.common.util.CommonUtil;
import com.soltador.common.util.Logger;
import com.soltador.google.gameclient.GameHelper;
import com.soltador.promo.CrossPromotion;
import com.soltador.wordpyramid.dialog.HelpDialog;
import com.soltador.wordpyramid.dialog.SettingsDialog;
import com.soltador.wordpyramid.util.MusicManager;
import com.soltador.wordpyramid.util.SmallSoundPlayer;

import java.util.Arrays;

import org.json.JSONObject;

public class MainActivity extends AppBaseActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * An instance field, so it starts false again for every new instance, and the rating check
     * below runs once per onCreate.
     */
    private boolean appiratorlogged = false;

	private GameHelper mGameHelper;
	private Dialog dialog;
    private CallbackManager callbackManager;
	/**
	 * These constants only build the share text in onClick; for GOOGLE_PLAY, URL and id are joined
	 * into one store link.
	 */
	private static final String id = "com.soltador.wordpyramid";
	private static final String URL = "https://play.google.com/store/apps/details?id=";
	private static final String amazonUrl = "http://www.amazon.com/gp/mas/dl/android?p=com.soltador.wordpyramid";
	private static final String bbUrl = "https://appworld.blackberry.com/webstore/content/59960886";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		SharedPreferences sharedPref = CommonSharedPref.getSharedPref(this);
		// These are static flags that other screens and the sound player read; they are loaded
		// here from the common preferences, with defaults used when a key is absent.
		AppConstants.PLAY_BACKGROUND_MUSIC = sharedPref.getBoolean("PLAY_BACKGROUND_MUSIC", true);
		SmallSoundPlayer.PLAY_MUSIC = sharedPref.getBoolean("PLAY_SOUND_EFFECTS", true);
		AppConstants.isAddFree = sharedPref.getBoolean("ad-free", false);
		AppConstants.isUnlimitedPoints = sharedPref.getBoolean("unlimited", false);
		ImageButton how = (ImageButton) findViewById(R.id.how_to_play);
		ImageButton quick = (ImageButton) findViewById(R.id.quick_game);
		ImageButton leader = (ImageButton) findViewById(R.id.leader_board);
		ImageButton settings = (ImageButton) findViewById(R.id.settings_btn);
		ImageButton shop = (ImageButton) findViewById(R.id.shop_btn);
		ImageButton share = (ImageButton) findViewById(R.id.share_btn);

		// mGameHelper is only created on GOOGLE_PLAY, and the leader_board click calls
		// mGameHelper.isSignedIn(), so the button is hidden on every other platform.
		if (AppConstants.PLATFORM != Platform.GOOGLE_PLAY) {
			leader.setVisibility(View.GONE);
		}
		
		quick.setOnClickListener(this);
		how.setOnClickListener(this);
		leader.setOnClickListener(this);
		shop.setOnClickListener(this);
		settings.setOnClickListener(this);
		share.setOnClickListener(this);

		quick.setOnTouchListener(this);
		how.setOnTouchListener(this);
		leader.setOnTouchListener(this);
		shop.setOnTouchListener(this);
		settings.setOnTouchListener(this);
		share.setOnTouchListener(this);

		// Counts every onCreate, including recreations such as a rotation. Example: a stored 12
		// becomes 13 here, then the check below resets it to 0 and shows the rating prompt.
		int displayCount = sharedPref.getInt("rate_display_count", 0);
		SharedPreferences.Editor edit = sharedPref.edit();
		edit.putInt("rate_display_count", ++displayCount);
		edit.commit();

		initAds();

        // Flurry is set up before the "Install" or "Launch" events below are sent.
        FlurryAnalytics.init(getApplicationContext(), "YOUR_FLURRY_API_KEY", AppConstants.DEV_MODE);

        // getPreferences is a file private to this activity, separate from the common preferences;
        // its firstLaunch flag is true only until the first run writes false.
        SharedPreferences checkPref = getPreferences(MODE_PRIVATE);
		if (checkPref.getBoolean("firstLaunch", true)) {
            SharedPreferences.Editor prefEdit = sharedPref.edit();
            // The first launch sets the balance to 500 and overwrites any earlier value.
            prefEdit.putInt("life_line_points", 500);
            prefEdit.commit();
			checkPref.edit().putBoolean("firstLaunch", false).commit();
			// install action
			if (AppConstants.PLATFORM == Platform.GOOGLE_PLAY) {
				mGameHelper = createGameHelper();
				if (mGameHelper != null) {
					mGameHelper.onStart(this);
				}

			}

			GATracker.trackSoltadorEvent("Install");
			FlurryAnalytics.trackFlurryEvent("Install");
		} else {
			// launch action
            if(AppConstants.DEV_MODE) {
                SharedPreferences.Editor prefEdit2 = sharedPref.edit();
                prefEdit2.putInt("life_line_points", sharedPref.getInt("life_line_points", 0)+500);
                prefEdit2.commit();
            }
			GATracker.trackSoltadorEvent("Launch");
			FlurryAnalytics.trackFlurryEvent("Launch");
			if (AppConstants.PLATFORM == Platform.GOOGLE_PLAY) {
				mGameHelper = createGameHelper();
				if (mGameHelper != null) {
					mGameHelper.onStart(this);
				}
			}
		}

		if (!appiratorlogged) {
            appiratorlogged = true;
			// The prompt appears once the counter reaches 13; the counter is then reset through
			// the same editor created above.
			if (sharedPref.getInt("rate_display_count", 0) >= 13) {
				edit.putInt("rate_display_count", 0);
				edit.commit();
				Appirater.appLaunched(this, "Word Pyramid", AppConstants.PLATFORM);
			}
		}
        CrossPromotion.showPromotionApp(this,AppConstants.isAddFree);

		// The SDK is initialised before loginToFacebook uses LoginManager.
		FacebookSdk.sdkInitialize(this);
        loginToFacebook();
	}

	private void loginToFacebook() {
        final SharedPreferences prefs = getSharedPreferences("fbLogin",MODE_PRIVATE);
        // Login is tried only when this is not the cross promotion's first launch, the login view
        // has not been shown before, and a network is available.
        if(!CrossPromotion.IS_FIRST_LAUNCH && !prefs.getBoolean("isLoginViewShown",false) && CommonUtil.isNetworkAvailable(this)) {
            try {
                callbackManager = CallbackManager.Factory.create();
                LoginManager.getInstance().registerCallback(callbackManager,
                        new FacebookCallback<LoginResult>() {
                            @Override
                            public void onSuccess(LoginResult loginResult) {
                                    // After a successful login, the profile is fetched
                                    // asynchronously and passed on only when it is non-null. The
                                    // shown-flag is then set whether or not a profile came back.
                                    GraphRequest request = GraphRequest.newMeRequest(
                                            loginResult.getAccessToken(),
                                            new GraphRequest.GraphJSONObjectCallback() {
                                                @Override
                                                public void onCompleted(
                                                        JSONObject object,
                                                        GraphResponse response) {
                                                    if (object != null) {
                                                        CrossPromotion.updateUserData(object);
                                                    }
                                                    prefs.edit().putBoolean("isLoginViewShown",true).commit();
                                                }
                                            });
                                    request.executeAsync();
                            }
                            @Override
                            public void onCancel() {
                                Logger.print("Oncanceled!");
                                // Cancelling also marks the login as shown; onError does not set
                                // the flag, so an error lets the login be tried again on a later
                                // launch.
                                prefs.edit().putBoolean("isLoginViewShown",true).commit();
                            }

                            @Override
                            public void onError(FacebookException exception) {
                                Logger.print(exception.getLocalizedMessage());
                            }
                        });
                LoginManager.getInstance().logInWithReadPermissions(this,
                        Arrays.asList("public_profile", "email"));

            }catch (Exception e){
            }
        }
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // callbackManager stays null unless the login was started; when it is set, the login
        // result is passed to it so the callbacks above run.
        if(callbackManager !=null){
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The pressed button is dimmed on ACTION_DOWN and restored on ACTION_UP, and false is
		// returned so the click listener still gets the press.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			v.setAlpha(0.5f);
			break;

		case MotionEvent.ACTION_UP:
			v.setAlpha(1f);
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quick_game:
			SmallSoundPlayer.getInstance(getApplicationContext()).play(SmallSoundPlayer.SOUND_BUTTON_CLICKED);
			Intent intent = new Intent(MainActivity.this, ChooseLevelActivity.class);
			startActivity(intent);
			break;
		case R.id.how_to_play:
			SmallSoundPlayer.getInstance(getApplicationContext()).play(SmallSoundPlayer.SOUND_BUTTON_CLICKED);
			HelpDialog help = new HelpDialog();
			help.show(getSupportFragmentManager(), "help");
			GATracker.trackSoltadorEvent("Help");
			FlurryAnalytics.trackFlurryEvent("Help");
			break;
		case R.id.shop_btn:
			SmallSoundPlayer.getInstance(getApplicationContext()).play(SmallSoundPlayer.SOUND_BUTTON_CLICKED);
			Intent store = new Intent(MainActivity.this, StoreActivity.class);
			startActivity(store);
			GATracker.trackSoltadorEvent("Store");
			FlurryAnalytics.trackFlurryEvent("Store");
			break;
		case R.id.settings_btn:
			SmallSoundPlayer.getInstance(getApplicationContext()).play(SmallSoundPlayer.SOUND_BUTTON_CLICKED);		
			SettingsDialog settings = new SettingsDialog();
			settings.show(getSupportFragmentManager(), "Settings");
			GATracker.trackSoltadorEvent("Settings");
			FlurryAnalytics.trackFlurryEvent("Settings");
			break;
		case R.id.leader_board:
			SmallSoundPlayer.getInstance(getApplicationContext()).play(SmallSoundPlayer.SOUND_BUTTON_CLICKED);
			// A user who is not signed in gets the sign-in dialog instead of the leaderboard.
			if (!mGameHelper.isSignedIn()) {
				showGoogleLoginButton();
			} else {
				Intent i = new Intent(MainActivity.this, LeaderBoardActivity.class);
				startActivity(i);
				GATracker.trackSoltadorEvent("Leaderboard");
				FlurryAnalytics.trackFlurryEvent("Leaderboard");
			}
			break;
		case R.id.share_btn:
			SmallSoundPlayer.getInstance(getApplicationContext()).play(SmallSoundPlayer.SOUND_BUTTON_CLICKED);		
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/html");
			// The share text depends on the platform; for any platform other than the three
			// handled here, no EXTRA_TEXT is added.
			switch (AppConstants.PLATFORM) {
			case GOOGLE_PLAY:
				share.putExtra(Intent.EXTRA_TEXT,
						"Hey! Checkout this game - I'm loving it!" + URL + id);
				break;
			case AMAZON:
				share.putExtra(Intent.EXTRA_TEXT,
						"Hey! Checkout this game - I'm loving it!" + amazonUrl);
				break;
			case BLACKBERRY:
				share.putExtra(Intent.EXTRA_TEXT,
						"Hey! Checkout this game - I'm loving it!" + bbUrl);
				break;
			default:
				break;
			}
			// createChooser makes Android show the app picker for the share.
			startActivity(Intent.createChooser(share, "Share using"));
			GATracker.trackSoltadorEvent("Share");
			FlurryAnalytics.trackFlurryEvent("Share");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Menu music starts only when the background music flag loaded in onCreate is on.
		if (AppConstants.PLAY_BACKGROUND_MUSIC) {

			MusicManager.start(this, MusicManager.MUSIC_MENU);
		}
		showBannerAd();
	}

	private void showGoogleLoginButton() {
		
		// A title-less dialog with a transparent background is pinned to the top of the screen;
		// requestWindowFeature has to come before setContentView.
		dialog = new Dialog(this);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.getWindow().setGravity(Gravity.TOP);
		dialog.setContentView(R.layout.game_circle_sigin_in);

		((SignInButton) dialog.findViewById(R.id.sign_in_button)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap builds and starts a new helper before starting an interactive sign-in,
				// and then closes the dialog.
				mGameHelper = createGameHelper();
				if (mGameHelper != null) {
					mGameHelper.onStart(MainActivity.this);
				}
				mGameHelper.beginUserInitiatedSignIn();
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Exceptions while releasing music and ads are printed and not passed on.
		try {
			MusicManager.release();
			AdManager.onDestroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
        // Exceptions from the app-events logger are ignored, so pausing goes on regardless.
        try {
            // Logs 'app deactivate' App Event.
            AppEventsLogger.deactivateApp(this);
        }catch (Exception e){}
	}

	@Override
	public void onBackPressed() {
		// Back does not call super: the activity finishes only on "Exit", and "Cancel", which has
		// a null listener, just closes the dialog.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage("Are you sure want to exit?")
				.setPositiveButton("Exit", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						MainActivity.this.finish();

					}
				}).setNegativeButton("Cancel", null).create().show();
	}

}
