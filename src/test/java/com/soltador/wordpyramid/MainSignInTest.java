/*
 * Runs MainActivity with the static GameHelper.SIGNED_IN flag to check that the leaderboard button
 * shows a sign-in dialog while signed out and starts LeaderBoardActivity once signed in. It also
 * checks that the login flow is started on exactly one later launch. Whether a launch started that
 * login is read by reflection from the private callbackManager field, and the "fbLogin"
 * preferences record that its view was shown.
 */
package com.soltador.wordpyramid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.SharedPreferences;

import com.soltador.google.gameclient.GameHelper;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The menu's Leaderboard button asks a signed-out player to sign in; later launches prompt the Facebook login once. */
@RunWith(RobolectricTestRunner.class)
public class MainSignInTest {

	@Before
	public void setUp() {
		TestSupport.playableMedia();
		// Static, so it is reset before each test; after the sign-in click, waitUntil polls until
		// it turns true.
		GameHelper.SIGNED_IN = false;
	}

	@Test
	public void leaderboardAsksToSignInThenOpens() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.leader_board).performClick();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		// No intent: the leaderboard stays closed while the player is signed out.
		assertNull(shadowOf(main).getNextStartedActivity());

		prompt.findViewById(R.id.sign_in_button).performClick();
		assertFalse(prompt.isShowing());
		TestSupport.waitUntil(() -> GameHelper.SIGNED_IN);
		main.findViewById(R.id.leader_board).performClick();
		assertEquals(LeaderBoardActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aLaterLaunchPromptsTheFacebookLoginOnce() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferences fbLogin = app.getSharedPreferences("fbLogin", 0);
		// The first launch leaves callbackManager null; the second sets it and marks
		// isLoginViewShown, after which a third launch doesn't start the login.
		assertNull(loginCallbacks(Robolectric.buildActivity(MainActivity.class).setup().get()));

		assertNotNull(loginCallbacks(Robolectric.buildActivity(MainActivity.class).setup().get()));
		TestSupport.waitUntil(() -> fbLogin.getBoolean("isLoginViewShown", false));

		assertNull(loginCallbacks(Robolectric.buildActivity(MainActivity.class).setup().get()));
	}

	// Set only when the login is started.
	private static Object loginCallbacks(MainActivity main) throws Exception {
		Field field = MainActivity.class.getDeclaredField("callbackManager");
		field.setAccessible(true);
		return field.get(main);
	}
}
