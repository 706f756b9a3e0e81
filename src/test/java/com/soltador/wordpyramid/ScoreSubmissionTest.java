/*
 * Plays level one while signed in, solves it with a lifeline and checks that the level total and
 * the stored Score each appear on LeaderBoardActivity's pages. setUp empties the boards through
 * LeaderboardTest.clearBoards, so each page must hold exactly one row. The only helper asserts
 * that single row and returns its text.
 */
package com.soltador.wordpyramid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.soltador.google.gameclient.GameHelper;
import com.soltador.wordpyramid.enums.Levels;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A signed-in player's finished level sends Score and the level total to the boards the leaderboard reads. */
@RunWith(RobolectricTestRunner.class)
public class ScoreSubmissionTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.playableMedia();
		AppConstants.isAddFree = true;
		AppConstants.isUnlimitedPoints = false;
		// Signed in, so the finished level submits its scores.
		GameHelper.SIGNED_IN = true;
		LeaderboardTest.clearBoards();
	}

	@Test
	public void aSolvedLevelIsListedOnItsBoardAndOverAll() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestSupport.installDictionary(app);
		// Enough coins that the solve lifeline is charged rather than prompting for a purchase.
		app.getSharedPreferences("prefs", 0).edit().putInt("life_line_points", 500).commit();
		SharedPreferences scores = app.getSharedPreferences("scores", 0);
		// Score is read again at the end, so the overall entry is compared with whatever value the
		// level left in it.
		scores.edit().putInt("Score", 1000).commit();
		Intent intent = new Intent(app, LevelActivity.class).putExtra("Levels", Levels.LEVEL_ONE).putExtra("count", 1);
		final LevelActivity level = Robolectric.buildActivity(LevelActivity.class, intent).setup().get();
		final TextView timer = (TextView) level.findViewById(R.id.timer);
		// Waits until the countdown has written its text, so the level is running before the
		// solve.
		TestSupport.waitUntil(() -> timer.getText().length() > 0);

		level.findViewById(R.id.solved).performClick();
		// Advances the looper 800 ms for the delayed score dialog, then polls until it is
		// attached, and by then levelOneTotal has been saved.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		TestSupport.waitUntil(() -> level.getSupportFragmentManager().findFragmentByTag("Score") != null);
		assertTrue(scores.getInt("levelOneTotal", 0) > 0);

		LeaderBoardActivity board = Robolectric.buildActivity(LeaderBoardActivity.class).setup().get();
		// Page 0 lists level one, and a row reads as Player followed by the score.
		assertEquals("Player " + scores.getInt("levelOneTotal", 0), only(board, 0));
		((ViewGroup) ((ViewGroup) board.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(4).performClick();
		// The tab clicked just above, child 4 of the tab strip, opens page 4, which shows the
		// stored Score.
		assertEquals("Player " + scores.getInt("Score", 0), only(board, 4));
	}

	private static String only(LeaderBoardActivity board, int position) throws Exception {
		ListView list = LeaderboardTest.page(board, position);
		assertEquals(1, list.getAdapter().getCount());
		return LeaderboardTest.row(list, 0);
	}
}
