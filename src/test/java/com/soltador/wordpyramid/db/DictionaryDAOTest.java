/*
 * Robolectric tests of DictionaryDAO over the dictionary TestSupport installs. They check each
 * level's word count and that the correction list holds one word per length from two up, that no
 * answer definition splits into exactly two senses, and, by editing usageCount straight in
 * keywords.db, that an unused word is picked before used ones and that each pick adds one to its
 * count.
 */
package com.soltador.wordpyramid.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soltador.wordpyramid.TestSupport;
import com.soltador.wordpyramid.enums.Levels;
import com.soltador.wordpyramid.vo.WordVo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The words a level is built from. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryDAOTest {

	@Test
	public void aLevelTakesOneWordOfEachLengthFromTwoUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestSupport.installDictionary(app);
		DictionaryDAO dao = DictionaryDAO.getInstace(app);
		// Expected counts in Levels.values() order; since entry w of the correction list must have
		// w + 2 letters, level one's five words would run from 2 to 6 letters.
		int[] letters = { 5, 9, 14, 20 };
		Levels[] levels = Levels.values();
		for (int i = 0; i < levels.length; i++) {
			assertEquals(letters[i], dao.getRandomWords(levels[i], 50).size());
			List<String> words = dao.getWordListCorrection();
			for (int w = 0; w < words.size(); w++) {
				assertEquals(w + 2, words.get(w).length());
			}
		}
	}

	@Test
	public void everyDefinitionHasOneSenseOrThreeAsTheScoreShowsThem() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestSupport.installDictionary(app);
		for (int length = 2; length <= 6; length++) {
			for (WordVo word : DictionaryDAO.getInstace(app).getAnswerWords(length)) {
				// Splitting on "::" counts the senses: "A::B" gives two and fails, while "A" or
				// "A::B::C" pass; the keyword labels a failure.
				assertNotEquals(word.keyword, 2, word.definition.split("::").length);
			}
		}
	}

	@Test
	public void aLowScorePrefersUnusedSimpleWordsAndFallsBackWhenNoneIsLeft() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestSupport.installDictionary(app);
		// Flag 0 is OPEN_READWRITE, so the test can seed and read usageCount behind the DAO's
		// back.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("keywords.db").getPath(), null, 0);
		// Every keyword but GO now has usageCount 1, so GO is the one unused word.
		db.execSQL("UPDATE Keywords SET usageCount = 1 WHERE keyword <> ?", new Object[] { "GO" });
		DictionaryDAO dao = DictionaryDAO.getInstace(app);

		dao.getRandomWords(Levels.LEVEL_ONE, 0);
		assertEquals("GO", dao.getWordListCorrection().get(0));
		assertEquals(1, usage(db, "GO"));

		// Every simple word is used now: any word of the length is taken.
		assertEquals(5, dao.getRandomWords(Levels.LEVEL_ONE, 0).size());
		String word = dao.getWordListCorrection().get(0);
		assertEquals(2, word.length());
		// GO would go from 1 to 2 and any other two-letter word also from 1 to 2, so the count is
		// 2 whichever is picked.
		assertEquals(2, usage(db, word));
		db.close();
	}

	private static int usage(SQLiteDatabase db, String word) {
		try (Cursor cursor = db.rawQuery("SELECT usageCount FROM Keywords WHERE keyword = ?", new String[] { word })) {
			cursor.moveToFirst();
			return cursor.getInt(0);
		}
	}
}
