/*
 * Drives level one through Robolectric to check the four lifelines, their coin charges against
 * "life_line_points", the "GetCoins" purchase prompt and its routes to the shop, the promo dialog
 * and the interstitial that pauses the countdown. Each test starts a level with open, acts on it
 * with click or press, and then reads the tiles through weights and coloured. click and press idle
 * the main looper, so work a click posted runs before the test asserts. AppConstants' flags and
 * LevelActivity's adCount are static and outlive a test, so setUp resets them before each test,
 * and some tests change them again partway through.
 */
package com.soltador.wordpyramid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.soltador.wordpyramid.LevelPlayTest.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.soltador.promo.dialog.CrossPromoDialog;
import com.soltador.wordpyramid.dialog.ScoreDialog;
import com.soltador.wordpyramid.enums.Levels;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Lifelines in a level, the purchase prompt, the shop and promo links, the interstitial. */
@RunWith(RobolectricTestRunner.class)
public class LifelineTest {

	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		// Gives every media track the level is handed a length, so its players can prepare under
		// Robolectric.
		TestSupport.playableMedia();
		app = RuntimeEnvironment.getApplication();
		// Copies the dictionary again for each test, so words that onlyPaAndMap deleted in an
		// earlier test come back.
		TestSupport.installDictionary(app);
		prefs = app.getSharedPreferences("prefs", 0);
		// Ad-free by default so no interstitial interrupts the ordinary tests; the interstitial
		// test turns it off itself.
		AppConstants.isAddFree = true;
		AppConstants.isUnlimitedPoints = false;
		// adCount is static, so it is zeroed to stop openings in earlier tests from counting
		// toward an interstitial here.
		TestSupport.setStatic(LevelActivity.class, "adCount", 0);
	}

	/** Level one with these coins, once its timer has ticked (or an interstitial has paused it). */
	private LevelActivity open(int coins) throws Exception {
		// commit writes the coins synchronously, so the level reads this count when it starts.
		prefs.edit().putInt("life_line_points", coins).commit();
		Intent intent = new Intent(app, LevelActivity.class).putExtra("Levels", Levels.LEVEL_ONE).putExtra("count", 0);
		final LevelActivity level = Robolectric.buildActivity(LevelActivity.class, intent).setup().get();
		// waitUntil idles the main looper every 10 ms for up to 10 s; a null timer ends the wait,
		// so the interstitial test doesn't time out.
		TestSupport.waitUntil(() -> level.timeText != null || level.timer == null);
		return level;
	}

	/**
	 * Idling after the click runs work the click posted, such as dialog fragment commits, before
	 * the caller asserts.
	 */
	private static void click(LevelActivity level, int id) {
		level.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Null when no prompt is attached; tests use this to tell a charged lifeline from a refused
	 * one.
	 */
	private static DialogFragment prompt(LevelActivity level) {
		return (DialogFragment) level.getSupportFragmentManager().findFragmentByTag("GetCoins");
	}

	/** Clicks a button of the purchase prompt. */
	private static void press(LevelActivity level, int id) {
		prompt(level).getView().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertShopOpened(LevelActivity level) {
		// getNextStartedActivity removes the intent it returns, so three checks in a row need
		// three separate launches.
		assertEquals(StoreActivity.class.getName(), shadowOf(level).getNextStartedActivity().getComponent().getClassName());
	}

	/** The weights shown on the tiles in slots from..to. */
	private static int weights(LevelActivity level, int from, int to) {
		// Both ends are included, so weights(level, 0, 1) sums the two tiles of row one.
		int sum = 0;
		for (int i = from; i <= to; i++) {
			sum += LevelPlayTest.weight(level.buttonList.get(i));
		}
		return sum;
	}

	private static int coloured(LevelActivity level, int from, int to) {
		int n = 0;
		for (int i = from; i <= to; i++) {
			// Counts the tiles whose background is not the plain white block; 5 over slots 0..4
			// means every slot is coloured.
			n += LevelPlayTest.background(level.buttonList.get(i)) == R.drawable.ic_letter_block_white ? 0 : 1;
		}
		return n;
	}

	// Real text measuring, so a word too wide for its button wraps.
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPlayerSpendsCoinsRunsShortAndIsLedToTheShop() throws Exception {
		// Thirty coins cover one 20-coin shuffle but not the 100-coin solve or the 50-coin reveal
		// row that follow.
		final LevelActivity level = open(30);
		// Waits until remainingMillis lies strictly between 0 and 119500 before any lifeline is
		// used.
		TestSupport.waitUntil(() -> level.remainingMillis > 0 && level.remainingMillis < 119500);
		click(level, R.id.shuffle);
		// 30 − 20 = 10 coins are left, and the counter shows the same number.
		assertEquals(10, prefs.getInt("life_line_points", 0));
		assertEquals("10", text(level, R.id.life_line_purchase));
		// With 10 coins the 100-coin solve opens the purchase prompt instead of charging.
		click(level, R.id.solved);
		// The prompt is wide enough for its words to show whole.
		for (int id : new int[] { R.id.get_coins_btn, R.id.later_btn, R.id.dialog_close_btn }) {
			assertEquals(1, ((TextView) prompt(level).getView().findViewById(id)).getLineCount());
		}
		// Later and the close button both dismiss the prompt and leave the player in the level;
		// reveal row at 50 coins brings the prompt back in between.
		press(level, R.id.later_btn);
		assertNull(prompt(level));
		click(level, R.id.reveal_row);
		press(level, R.id.dialog_close_btn);
		assertNull(prompt(level));
		click(level, R.id.solved);
		// Get coins, the coin counter and the lifeline image each start StoreActivity; each check
		// consumes the intent its own click started.
		press(level, R.id.get_coins_btn);
		assertShopOpened(level);
		click(level, R.id.life_line_purchase);
		assertShopOpened(level);
		click(level, R.id.lifeline_image);
		assertShopOpened(level);

		// The promo button pauses the countdown; closing the promotion resumes it where it stopped.
		click(level, R.id.soltador_btn);
		// Reads the remaining time right after the pause, while the timer is null.
		long left = level.remainingMillis;
		assertNull(level.timer);
		Dialog promo = ShadowDialog.getLatestDialog();
		assertTrue(promo instanceof CrossPromoDialog);
		// Sleeps 1.5 s of real time: if the countdown kept running, the resumed end time would
		// come 1.5 s early and fall outside the 300 ms tolerance.
		Thread.sleep(1500);
		promo.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(left, level.endTime - System.currentTimeMillis(), 300);
	}

	@Test
	public void eachLifelineChargesWhenAffordablePromptsWhenShortAndIsFreeWhenUnlimited() throws Exception {
		// Costs match ids by index: shuffle 20, reveal letter 10, reveal row 50, solve 100; each
		// level starts with exactly its lifeline's cost.
		int[] ids = { R.id.shuffle, R.id.reveal_letter, R.id.reveal_row, R.id.solved };
		int[] costs = { 20, 10, 50, 100 };
		for (int k = 0; k < 4; k++) {
			LevelActivity level = open(costs[k]);
			click(level, ids[k]);
			// The default of -1 makes a missing key fail instead of passing as 0.
			assertEquals(0, prefs.getInt("life_line_points", -1));
			assertEquals("0", text(level, R.id.life_line_purchase));
			assertNull(prompt(level));
			if (ids[k] == R.id.reveal_letter) {
				assertTrue(coloured(level, 0, 4) >= 1);
			} else if (ids[k] == R.id.reveal_row) {
				// Row one is placed and earns half its weight x length; so does row two if it forms.
				int half = weights(level, 0, 1) + (coloured(level, 0, 4) == 5 ? 3 * weights(level, 2, 4) / 2 : 0);
				assertEquals(String.valueOf(half), text(level, R.id.increment_points));
			} else if (ids[k] == R.id.solved) {
				// Advances the looper clock 800 ms so that delayed work posted by the solve runs
				// before the score dialog is read.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
				assertSolveScoresHalf(level);
			}
			// A second use at zero coins opens the prompt and leaves the count at 0.
			click(level, ids[k]);
			assertNotNull(prompt(level));
			assertEquals(0, prefs.getInt("life_line_points", -1));
		}

		// Unlimited points: lifelines run without charging, so the 5 coins written by open must
		// stay untouched.
		AppConstants.isUnlimitedPoints = true;
		// This shuffle may leave every letter where it was (always so with two letters free): a few
		// tries on fresh levels. Reveal letter and reveal row run free in the next test.
		LevelActivity level = null;
		boolean moved = false;
		// Tries up to three fresh levels with ten shuffles each, and stops at the first shuffle
		// that changes buttonList's string form.
		for (int run = 0; run < 3 && !moved; run++) {
			level = open(5);
			String before = level.buttonList.toString();
			for (int i = 0; i < 10 && !moved; i++) {
				click(level, R.id.shuffle);
				moved = !before.equals(level.buttonList.toString());
			}
		}
		assertTrue(moved);
		click(level, R.id.solved);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		assertSolveScoresHalf(level);
		// The 5 coins written by the last open survive the shuffles and the solve.
		assertEquals(5, prefs.getInt("life_line_points", -1));
		// The counter shows the infinity sign instead of a number.
		assertEquals("\u221e", text(level, R.id.life_line_purchase));
		assertNull(prompt(level));
	}

	/** A solved level's score dialog, whose rows earn half their weight x length. */
	private static void assertSolveScoresHalf(LevelActivity level) {
		// A solve fills all five slots, and row one's score text ends with its weight sum, because
		// half of weight × length 2 is the sum itself.
		ScoreDialog score = (ScoreDialog) level.getSupportFragmentManager().findFragmentByTag("Score");
		assertEquals(5, coloured(level, 0, 4));
		assertTrue(text(score.getView(), R.id.row_one_score_weight)
				.endsWith(weights(level, 0, 1) + "Pts"));
	}

	/** Only PA and MAP remain: row two's A and P also sit in row one. */
	private void onlyPaAndMap() {
		// Flag 0 opens the copied file read-write; setUp copies the file again, so the deletion
		// lasts only for the current test.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("keywords.db").getPath(), null, 0);
		db.delete("Keywords", "keyword NOT IN (?, ?)", new String[] { "PA", "MAP" });
		db.close();
		// Unlimited, so the repeated lifeline clicks in these tests never run out of coins.
		AppConstants.isUnlimitedPoints = true;
	}

	@Test
	public void revealRowAfterRevealLetterPlacedTheRowsEndFillsAndCreditsThatRowOnly() throws Exception {
		onlyPaAndMap();
		// The slot that reveal letter fills varies from one opening to the next, so up to 60 fresh
		// levels are tried until it colours only slot 1, row one's A.
		for (int run = 0; run < 60; run++) {
			LevelActivity level = open(5);
			click(level, R.id.reveal_letter);
			if (coloured(level, 0, 0) == 0 && coloured(level, 1, 1) == 1 && coloured(level, 2, 4) == 0) {
				click(level, R.id.reveal_row);
				// Reveal row then completes row one (slots 0 and 1) and leaves row two empty, so
				// only row one's weight sum is credited.
				assertEquals(2, coloured(level, 0, 1));
				assertEquals(0, coloured(level, 2, 4));
				assertEquals(String.valueOf(weights(level, 0, 1)), text(level, R.id.increment_points));
				return;
			}
		}
		throw new AssertionError("reveal letter never placed only row one's A");
	}

	@Test
	public void revealLetterAfterRevealRowPlacesANewLetterEachTime() throws Exception {
		onlyPaAndMap();
		for (int run = 0; run < 3; run++) {
			LevelActivity level = open(5);
			click(level, R.id.reveal_row);
			// Repeats reveal letter until all five slots are coloured; a click that colours
			// nothing new fails the assert.
			for (int n = coloured(level, 0, 4); n < 5; n = coloured(level, 0, 4)) {
				click(level, R.id.reveal_letter);
				assertTrue(coloured(level, 0, 4) > n);
			}
			// Filling the last slot completes the level, so the score dialog is attached.
			assertNotNull(level.getSupportFragmentManager().findFragmentByTag("Score"));
			assertEquals(5, prefs.getInt("life_line_points", -1));
			assertEquals("\u221e", text(level, R.id.life_line_purchase));
		}
	}

	@Test
	public void revealLetterAfterARevealedTileWasDraggedAwayFillsItsSlotAgain() throws Exception {
		onlyPaAndMap();
		// The expected letters of slots 0..4: PA for row one, then MAP for row two.
		String answers = "PAMAP";
		for (int run = 0; run < 3; run++) {
			LevelActivity level = open(5);
			click(level, R.id.reveal_letter);
			int revealed = 0;
			// Takes the first coloured slot as the revealed one.
			while (coloured(level, revealed, revealed) == 0) {
				revealed++;
			}
			// The revealed letter goes where it doesn't belong, in trade for a letter that doesn't belong in its slot.
			String letter = LevelPlayTest.letter(LevelPlayTest.tile(level, revealed));
			int other = 0;
			// Worked: if the revealed A sits in slot 1, slot 0 expects P, so other stays 0 unless
			// slot 0's tile already shows A.
			while (other == revealed || answers.substring(other, other + 1).equals(letter)
					|| LevelPlayTest.letter(LevelPlayTest.tile(level, other)).equals(letter)) {
				other++;
			}
			LevelPlayTest.drag(level, LevelPlayTest.tile(level, revealed), LevelPlayTest.tile(level, other));
			// Reveal letter has to fill the vacated slot again and keep colouring new slots until
			// all five are done.
			for (int n = coloured(level, 0, 4); n < 5; n = coloured(level, 0, 4)) {
				click(level, R.id.reveal_letter);
				assertTrue(coloured(level, 0, 4) > n);
			}
		}
	}

	private static boolean adShowing() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Only a showing dialog of exactly the Dialog class counts, so subclasses such as
		// CrossPromoDialog are not taken for the interstitial.
		return d != null && d.getClass() == Dialog.class && d.isShowing();
	}

	@Test
	public void everyThirdOpeningWithoutAdFreeShowsAnInterstitialThatPausesTheTimer() throws Exception {
		// Ad-free with adCount at 2: the opening shows no interstitial.
		TestSupport.setStatic(LevelActivity.class, "adCount", 2);
		open(0);
		assertFalse(adShowing());
		AppConstants.isAddFree = false;
		// Ads on and adCount at 1: the next opening shows none, and the one after it shows the
		// interstitial.
		TestSupport.setStatic(LevelActivity.class, "adCount", 1);
		open(0);
		assertFalse(adShowing());
		LevelActivity third = open(0);
		assertTrue(adShowing());
		// The interstitial stops the timer; dismissing it creates a new timer once the looper
		// idles.
		assertNull(third.timer);
		ShadowDialog.getLatestDialog().dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(third.timer);
	}
}
