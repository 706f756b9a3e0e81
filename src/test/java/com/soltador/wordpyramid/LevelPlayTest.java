/*
 * Robolectric tests of ChooseLevelActivity, LevelActivity and ScoreDialog against the installed
 * dictionary. They cover the chosen level and tap count, the letters laid out as a shuffled
 * pyramid, row scoring when a row spells a dictionary word, the score dialog on a solve or a
 * time-out, and how stored totals and best scores change. play arranges the tiles into a target
 * spelling through drag, and drag replays the touch and drag-event sequence of a real drop. Tiles
 * are found by their integer slot tag, and their letter, weight and background are read from
 * mBtnBg.
 */
package com.soltador.wordpyramid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltador.wordpyramid.db.DictionaryDAO;
import com.soltador.wordpyramid.dialog.ScoreDialog;
import com.soltador.wordpyramid.enums.Levels;
import com.soltador.wordpyramid.util.SmallSoundPlayer;
import com.soltador.wordpyramid.views.CustomButtons;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Choosing a level, playing the pyramid by drag and drop, the timer and the score. */
@RunWith(RobolectricTestRunner.class)
public class LevelPlayTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TestSupport.playableMedia();
		TestSupport.installDictionary(app);
		// These are process-wide statics, so every test sets them: isAddFree on, isUnlimitedPoints
		// off, music off.
		AppConstants.isAddFree = true;
		AppConstants.isUnlimitedPoints = false;
		SmallSoundPlayer.PLAY_MUSIC = false;
	}

	@Test
	public void chooseLevelShowsScoresAndStartsTheTappedLevel() {
		// Seeds level two's best and total so the labels have values to show.
		app.getSharedPreferences("scores", 0).edit().putInt("bestLevel2", 7).putInt("levelTwoTotal", 30).commit();
		ChooseLevelActivity choose = Robolectric.buildActivity(ChooseLevelActivity.class).setup().get();
		assertEquals("Best: 7", text(choose, R.id.level_two_best));
		assertEquals("Total: 30", text(choose, R.id.level_two_total));

		choose.findViewById(R.id.level2).performClick();
		choose.findViewById(R.id.level2).performClick();
		// Each tap is counted under level2 in the pref file, and that count travels with the level
		// intent.
		assertEquals(2, app.getSharedPreferences("pref", 0).getInt("level2", 0));
		Intent level = shadowOf(choose).getNextStartedActivity();
		assertEquals(LevelActivity.class.getName(), level.getComponent().getClassName());
		assertEquals(Levels.LEVEL_TWO, level.getSerializableExtra("Levels"));
		assertEquals(2, level.getIntExtra("count", 0));

		choose.findViewById(R.id.back).performClick();
		assertTrue(choose.isFinishing());
	}

	@Test
	public void eachLevelIsAPyramidOfItsWordsShuffled() {
		Levels[] levels = { Levels.LEVEL_ONE, Levels.LEVEL_TWO, Levels.LEVEL_THREE, Levels.LEVEL_FOUR };
		// 5 is 2+3, and 9, 14 and 20 add 4, 5 and 6 in turn.
		int[] tiles = { 5, 9, 14, 20 };
		for (int i = 0; i < levels.length; i++) {
			LevelActivity level = start(levels[i]).get();
			// The DAO is a singleton holding the words of the level just started.
			List<String> words = DictionaryDAO.getInstace(app).getWordListCorrection();
			assertEquals(levels[i].getCount(), words.size());
			StringBuilder letters = new StringBuilder();
			for (int slot = 0; slot < tiles[i]; slot++) {
				letters.append(letter(tile(level, slot)));
			}
			// Same letters in any order: the tiles are the level's words shuffled.
			assertEquals(sorted(String.join("", words)), sorted(letters.toString()));
			level.finish();
		}
	}

	@Test
	public void rowsScoreWhenTheySpellAWordAndLoseItWhenBroken() throws Exception {
		LevelActivity level = start(Levels.LEVEL_ONE).get();
		List<String> words = DictionaryDAO.getInstace(app).getWordListCorrection();
		play(level, String.join("", words).toUpperCase());
		// A row's points are its tile weights summed, times its length; with weights 1 and 3, row
		// one gives (1+3)*2 = 8.
		int row1 = (weight(tile(level, 0)) + weight(tile(level, 1))) * 2;
		int row2 = (weight(tile(level, 2)) + weight(tile(level, 3)) + weight(tile(level, 4))) * 3;
		assertEquals(String.valueOf(row1 + row2), text(level, R.id.increment_points));
		// Each solved row takes its own colour; an unsolved row is white.
		assertEquals(R.drawable.ic_letter_block_yellow, background(tile(level, 0)));
		assertEquals(R.drawable.ic_letter_block_aquamarine, background(tile(level, 4)));

		// Swapped, the first row spells no word of the dictionary: its points go back.
		drag(level, tile(level, 1), tile(level, 0));
		assertEquals(String.valueOf(row2), text(level, R.id.increment_points));
		assertEquals(R.drawable.ic_letter_block_white, background(tile(level, 0)));
	}

	@Test
	public void anotherDictionaryWordOfTheRowLengthAlsoCounts() throws Exception {
		LevelActivity level = start(Levels.LEVEL_ONE).get();
		List<String> words = DictionaryDAO.getInstace(app).getWordListCorrection();
		String reversed = new StringBuilder(words.get(0).toUpperCase()).reverse().toString();
		// Flags 0 is OPEN_READWRITE; the row inserted directly makes the reversed word a valid
		// word.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("keywords.db").getPath(), null, 0);
		db.execSQL("INSERT INTO Keywords VALUES (?, 'a word for this test', 0, 0)", new Object[] { reversed });
		db.close();
		// Row one now spells the reversed word and row two the second word.
		play(level, reversed + words.get(1).toUpperCase());
		assertEquals(R.drawable.ic_letter_block_yellow, background(tile(level, 0)));
		int row1 = (weight(tile(level, 0)) + weight(tile(level, 1))) * 2;
		int row2 = (weight(tile(level, 2)) + weight(tile(level, 3)) + weight(tile(level, 4))) * 3;
		assertEquals(String.valueOf(row1 + row2), text(level, R.id.increment_points));
	}

	@Test
	public void aSolvedPyramidOpensTheScoreAndStoresIt() throws Exception {
		app.getSharedPreferences("scores", 0).edit().putInt("bestLevel1", 1).putInt("levelOneTotal", 10)
				.putInt("Score", 100).commit();
		ActivityController<LevelActivity> controller = start(Levels.LEVEL_ONE);
		LevelActivity level = controller.get();
		List<String> words = DictionaryDAO.getInstace(app).getWordListCorrection();
		play(level, String.join("", words).toUpperCase());

		ScoreDialog score = waitForScore(level);
		// Leaving and coming back does not start the countdown again behind the score.
		controller.pause().resume();
		assertNull(level.timer);
		View view = score.getView();
		assertEquals("Congratulations!", text(view, R.id.score_heading));
		assertTrue(text(view, R.id.row_one_defenition).startsWith("Noun: "));
		assertTrue(text(view, R.id.row_two_defenition).startsWith("Noun: "));
		assertTrue(text(view, R.id.time_mutilpler).startsWith("Time Multiplier ("));
		int total = Integer.parseInt(text(view, R.id.socre));
		assertTrue(total >= Integer.parseInt(text(level, R.id.increment_points)));
		SharedPreferences scores = app.getSharedPreferences("scores", 0);
		// Stored sums: levelOneTotal is 10 + total, Score is 100 + total, and the old best of 1 is
		// replaced by total.
		assertEquals(total, scores.getInt("levelOne", -1));
		assertEquals(total, scores.getInt("bestLevel1", -1));
		assertEquals(10 + total, scores.getInt("levelOneTotal", -1));
		assertEquals(100 + total, scores.getInt("Score", -1));

		view.findViewById(R.id.menu).performClick();
		// Finishing is awaited before the menu intent is read.
		TestSupport.waitUntil(() -> level.isFinishing());
		Intent menu = shadowOf(level).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), menu.getComponent().getClassName());

		ChooseLevelActivity choose = Robolectric.buildActivity(ChooseLevelActivity.class).setup().get();
		assertEquals("Best: " + total, text(choose, R.id.level_one_best));
		assertEquals("Total: " + (10 + total), text(choose, R.id.level_one_total));
	}

	@Test
	public void theTimerCountsDownAndRunsOut() throws Exception {
		long time = Levels.LEVEL_ONE.getTime();
		// A short time, so the countdown ends within the test; the display passes 00:02 or 00:01
		// on the way.
		Levels.LEVEL_ONE.setTime(2500);
		try {
			LevelActivity level = start(Levels.LEVEL_ONE).get();
			TestSupport.waitUntil(() -> text(level, R.id.timer).matches("00:0[12]"));
			ScoreDialog score = waitForScore(level);
			assertEquals("00:00", text(level, R.id.timer));
			assertEquals("You ran out of time!", text(score.getView(), R.id.score_heading));
			assertEquals("0", text(score.getView(), R.id.socre));

			score.getView().findViewById(R.id.play_again).performClick();
			Intent again = shadowOf(level).getNextStartedActivity();
			assertEquals(Levels.LEVEL_ONE, again.getSerializableExtra("Levels"));
			TestSupport.waitUntil(() -> level.isFinishing());
		} finally {
			// Levels constants are shared across tests, so the original time is put back.
			Levels.LEVEL_ONE.setTime(time);
		}
	}

	@Test
	public void theBestScoreIsReplacedOnlyWhenBeatenOrUnset() {
		LevelActivity level = start(Levels.LEVEL_ONE).get();
		SharedPreferences scores = app.getSharedPreferences("scores", 0);
		// The prefs start fresh, so the first 5 is stored; 3 does not beat 5, and 8 does.
		int[] totals = { 5, 3, 8 };
		int[] bests = { 5, 5, 8 };
		// Shown as a time-out shows it: nothing solved, so the total is the time bonus given.
		for (int i = 0; i < totals.length; i++) {
			ScoreDialog score = new ScoreDialog();
			score.setListener(() -> { });
			score.setList(new ArrayList<>());
			score.setOriginalList(DictionaryDAO.getInstace(app).getRandomWords(Levels.LEVEL_ONE, 1));
			score.setLevel(Levels.LEVEL_ONE);
			score.setTotal(totals[i]);
			// A new tag each round, so every dialog is a separate fragment.
			score.show(level.getSupportFragmentManager(), "Best" + i);
			shadowOf(android.os.Looper.getMainLooper()).idle();
			assertEquals(bests[i], scores.getInt("bestLevel1", -1));
		}
	}

	private ActivityController<LevelActivity> start(Levels levels) {
		// The extras ChooseLevelActivity sends, with a count of one.
		Intent intent = new Intent(app, LevelActivity.class).putExtra("Levels", levels).putExtra("count", 1);
		return Robolectric.buildActivity(LevelActivity.class, intent).setup();
	}

	private static ScoreDialog waitForScore(LevelActivity level) throws Exception {
		TestSupport.waitUntil(() -> {
			DialogFragment score = (DialogFragment) level.getSupportFragmentManager().findFragmentByTag("Score");
			return score != null && score.getView() != null;
		});
		return (ScoreDialog) level.getSupportFragmentManager().findFragmentByTag("Score");
	}

	/**
	 * Drags tiles as a player would until the slots spell the given letters. Each row is touched
	 * first, since only a drag checks the rows it changes.
	 */
	private void play(LevelActivity level, String letters) throws Exception {
		drag(level, tile(level, 1), tile(level, 0));
		drag(level, tile(level, 4), tile(level, 2));
		// Slots before the current one already hold their letters, so the search only looks
		// forward.
		for (int slot = 0; slot < letters.length(); slot++) {
			String wanted = String.valueOf(letters.charAt(slot));
			if (letter(tile(level, slot)).equals(wanted)) {
				continue;
			}
			// No upper bound: letters must be an arrangement of the tiles' own letters, or the
			// search runs past the last slot.
			for (int other = slot + 1; ; other++) {
				if (letter(tile(level, other)).equals(wanted)) {
					drag(level, tile(level, other), tile(level, slot));
					break;
				}
			}
		}
	}

	/**
	 * A touch starts the drag; Android then sends DRAG_STARTED to every frame, DROP to the one
	 * under the finger and DRAG_ENDED to every frame.
	 */
	static void drag(LevelActivity level, CustomButtons tile, CustomButtons onto) throws Exception {
		long now = SystemClock.uptimeMillis();
		tile.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		List<ViewGroup> frames = new ArrayList<>();
		// Frames 1 to 20 are looked up by reflection on R.id; ids missing from this level's layout
		// give null and are skipped.
		for (int i = 1; i <= 20; i++) {
			View frame = level.findViewById(R.id.class.getField("btn_frame_" + i).getInt(null));
			if (frame != null) {
				frames.add((ViewGroup) frame);
			}
		}
		// The drop lands on the frame holding the target tile.
		ViewGroup target = (ViewGroup) onto.getParent();
		for (ViewGroup frame : frames) {
			frame.dispatchDragEvent(event(DragEvent.ACTION_DRAG_STARTED, tile));
		}
		target.dispatchDragEvent(event(DragEvent.ACTION_DROP, tile));
		for (ViewGroup frame : frames) {
			frame.dispatchDragEvent(event(DragEvent.ACTION_DRAG_ENDED, tile));
		}
		// Runs the work the drop posted before the caller reads the board.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static DragEvent event(int action, View tile) {
		return DragEvent.obtain(action, 0, 0, 0, 0, 0, tile, null, null, null, null, false);
	}

	static CustomButtons tile(LevelActivity level, int slot) {
		return find((ViewGroup) level.findViewById(R.id.level_container), slot);
	}

	private static CustomButtons find(ViewGroup group, int slot) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			// Each tile carries its slot as an Integer tag.
			if (child instanceof CustomButtons && Integer.valueOf(slot).equals(child.getTag())) {
				return (CustomButtons) child;
			}
			// Descends into layouts but not into a tile itself.
			if (child instanceof ViewGroup && !(child instanceof CustomButtons)) {
				CustomButtons found = find((ViewGroup) child, slot);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static String letter(CustomButtons tile) {
		// Child 1 of the tile's background holds the letter and child 0 the weight.
		return ((TextView) tile.mBtnBg.getChildAt(1)).getText().toString();
	}

	static int weight(CustomButtons tile) {
		return Integer.parseInt(((TextView) tile.mBtnBg.getChildAt(0)).getText().toString());
	}

	static int background(CustomButtons tile) {
		// The resource id the background drawable was made from, compared against the row colours.
		return shadowOf(tile.mBtnBg.getBackground()).getCreatedFromResId();
	}

	private static String sorted(String letters) {
		// Upper-cased before sorting, so the case of the dictionary words does not matter.
		char[] chars = letters.toUpperCase().toCharArray();
		java.util.Arrays.sort(chars);
		return new String(chars);
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(View view, int id) {
		// Fails plainly if the dialog has no view yet.
		assertNotNull(view);
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
