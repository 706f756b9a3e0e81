/*
 * Robolectric tests for LeaderBoardActivity against the in-memory Games leaderboards. Scores are
 * seeded through submit, then the activity is built. Each tab's page is found by its pager
 * fragment tag and read once its list has an adapter. Other tests cover sign-in without a network,
 * where pages show an alert instead, and a stop and restart that must not repeat rows.
 * GameHelper.SIGNED_IN and the stored boards are static, so setUp resets both before every test.
 */
package com.soltador.wordpyramid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.soltador.google.gameclient.GameHelper;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The leaderboard screen, its tabs and pages, and the sign-in and score rules its pages rest on. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {

	@Before
	public void setUp() throws Exception {
		GameHelper.SIGNED_IN = false;
		clearBoards();
	}

	// The in-memory game server outlives a test.
	static void clearBoards() throws Exception {
		// Reads the private boards map off the Leaderboards object by reflection and empties it.
		Field boards = Games.Leaderboards.getClass().getDeclaredField("boards");
		boards.setAccessible(true);
		((Map<?, ?>) boards.get(Games.Leaderboards)).clear();
	}

	@Test
	public void opensWithTabsAndEachPageListsItsBoard() throws Exception {
		// Each board id feeds one tab: the first is read on Level1 and the second on Over All, so
		// each page shows only its own score.
		submit("CgkIhtHj4I8GEAIQDQ", "Ann", 40);
		submit("CgkIhtHj4I8GEAIQAg", "Bob", 90);
		LeaderBoardActivity activity = Robolectric.buildActivity(LeaderBoardActivity.class).setup().get();
		ActionBar bar = activity.getSupportActionBar();
		// Masked to the two flags, so other display options don't affect the check.
		assertEquals(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP,
				bar.getDisplayOptions() & (ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP));
		assertTrue(bar.getCustomView().isShown());

		// The tab views sit inside the first child of the tabs layout, in title order.
		ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
		String[] titles = { "Level1", "Level2", "Level3", "Level4", "Over All" };
		assertEquals(titles.length, strip.getChildCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], ((TextView) strip.getChildAt(i)).getText().toString());
		}
		ListView level1 = page(activity, 0);
		assertEquals(1, level1.getAdapter().getCount());
		assertEquals("Ann 40", row(level1, 0));
		View avatars = level1.getAdapter().getView(0, null, level1);
		// With no avatar image, the default avatar shows and the avatar view is gone.
		assertEquals(View.VISIBLE, avatars.findViewById(R.id.default_avatar).getVisibility());
		assertEquals(View.GONE, avatars.findViewById(R.id.avatar).getVisibility());

		strip.getChildAt(4).performClick();
		ListView overAll = page(activity, 4);
		assertEquals(1, overAll.getAdapter().getCount());
		assertEquals("Bob 90", row(overAll, 0));

		// Up, the action bar's first button, goes back.
		((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getChildAt(0).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void signInNeedsANetwork() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// null leaves no active network for the whole first open.
		shadowOf(cm).setActiveNetworkInfo(null);
		LeaderBoardActivity activity = Robolectric.buildActivity(LeaderBoardActivity.class).setup().get();
		TestSupport.waitUntil(() -> true);
		// Nothing would end a loading indicator: none shows.
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog));
		// The set merges the same alert from several pages into one entry, so exactly one distinct
		// message must show.
		assertEquals(Collections.singleton(activity.getString(R.string.game_center_internet_msg)), messages());
		assertFalse(GameHelper.SIGNED_IN);

		// Pages opened online ask to sign in; the network is gone when the answer comes.
		ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
		// The network is there only for the click and is gone again before the page's sign-in
		// answer, which gives the disabled message.
		shadowOf(cm).setActiveNetworkInfo(online);
		strip.getChildAt(3).performClick();
		shadowOf(cm).setActiveNetworkInfo(null);
		TestSupport.waitUntil(() -> true);
		assertEquals(Collections.singleton(activity.getString(R.string.game_center_disabled_msg)), messages());
		assertFalse(GameHelper.SIGNED_IN);
	}

	@Test
	public void aPageListsEachScoreOnceAfterLeavingAndComingBack() throws Exception {
		submit("CgkIhtHj4I8GEAIQDg", "Ann", 40);
		ActivityController<LeaderBoardActivity> controller = Robolectric.buildActivity(LeaderBoardActivity.class).setup();
		assertEquals(1, page(controller.get(), 1).getAdapter().getCount());
		// A full stop and restart; the page must not add its scores a second time.
		controller.pause().stop().restart().start().resume();
		TestSupport.waitUntil(() -> true);
		ListView list = page(controller.get(), 1);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Ann 40", row(list, 0));
	}

	// The messages of the dialogs showing, each page's under its loading indicator; closes them all.
	private static Set<String> messages() {
		// Every listed dialog is dismissed, so a later call counts only dialogs shown after this
		// one.
		Set<String> messages = new HashSet<String>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog.findViewById(R.id.alertMessage) != null) {
				messages.add(((TextView) dialog.findViewById(R.id.alertMessage)).getText().toString());
			}
			dialog.dismiss();
		}
		return messages;
	}

	// The list of the page at position, once its scores have arrived.
	static ListView page(final LeaderBoardActivity activity, int position) throws Exception {
		// The tag FragmentPagerAdapter gives each page, made from the pager's view id and the
		// position.
		final String tag = "android:switcher:" + R.id.tab_leader + ":" + position;
		final ListView[] list = new ListView[1];
		TestSupport.waitUntil(() -> {
			Fragment page = activity.getSupportFragmentManager().findFragmentByTag(tag);
			// Null until the fragment exists and has inflated its view.
			list[0] = page == null || page.getView() == null ? null
					: (ListView) page.getView().findViewById(R.id.leaderboard_list);
			// The adapter is set once the scores are in, which makes it the wait condition.
			return list[0] != null && list[0].getAdapter() != null;
		});
		return list[0];
	}

	// A row's name and score as shown.
	static String row(ListView list, int position) {
		// A null convertView makes the adapter build a fresh row.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.user_name)).getText() + " "
				+ ((TextView) row.findViewById(R.id.top_score)).getText();
	}

	private static void submit(String board, String name, long score) {
		GoogleApiClient client = new GoogleApiClient();
		// The name the score is listed under.
		client.displayName = name;
		Games.Leaderboards.submitScore(client, board, score);
	}
}
