/*
 * Chooses random puzzle words from the Keywords table and turns them into weighted letter tiles.
 * getRandomWords fetches one word for each length from 2 up to a level-dependent maximum and
 * increments each chosen word's usageCount. It stores the words and their definitions in fields
 * that getWordListCorrection and getScoreMap return afterwards, so those getters hold null until
 * the first call and reflect only the latest one. getAnswerWords lists every keyword of a given
 * length along with its definition. One shared instance holds the database obtained from
 * DBManager.
 */
package com.soltador.wordpyramid.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soltador.common.util.Logger;
import com.soltador.wordpyramid.enums.Levels;
import com.soltador.wordpyramid.vo.LettersVo;
import com.soltador.wordpyramid.vo.WordVo;

import java.util.ArrayList;
import java.util.HashMap;

public class DictionaryDAO {

	private SQLiteDatabase database;
	private static final String KEYWORD = "keyword";

	private static DictionaryDAO _instance;

	private DictionaryDAO(Context c) {
		database = DBManager.getInstance(c).getReadableDatabase();
	}

	private static final String GET_WORD_LIST = "SELECT keyword, definition, LENGTH(keyword) as length  FROM Keywords WHERE length =";
	private ArrayList<String> wordList;
	private HashMap<String, Integer> alphabeticWeight = new HashMap<String, Integer>();
	/**
	 * Maps each chosen word to its definition, and getRandomWords replaces the map on every call.
	 */
	private HashMap<String, String> ScoreMap;

	@SuppressLint("DefaultLocale")
	public ArrayList<LettersVo> getRandomWords(Levels level, int score) {
		Cursor cursor = null;
		String word = null;
		String meaning = null;
		String query = "";
		wordList = new ArrayList<String>();
		ScoreMap = new HashMap<String, String>();
		ArrayList<LettersVo> letters = new ArrayList<LettersVo>();
		int longestLength = 0;
		// LEVEL_ONE through LEVEL_FOUR set the longest word to 3, 4, 5 or 6 letters. Any other
		// value leaves 0, so the loop below does not run and no letters are returned.
		switch (level) {
		case LEVEL_FOUR:
			longestLength = 6;
			break;
		case LEVEL_ONE:
			longestLength = 3;
			break;
		case LEVEL_THREE:
			longestLength = 5;
			break;
		case LEVEL_TWO:
			longestLength = 4;
			break;
		default:
			break;
		}
		int freq = 0;

		// Picks one word per length starting at 2. For example, LEVEL_THREE asks for lengths 2, 3,
		// 4 and 5, giving four words and 14 letter tiles.
		for (int len = 2; len <= longestLength; len++) {
			try {
				//	Prefer simple, not yet used words while the score is low
				if(score <= 20){
					query="SELECT * FROM Keywords WHERE length(keyword) ="+len+" AND complexity = 0 AND usageCount < 1 ORDER BY RANDOM() LIMIT 1";
					cursor = database.rawQuery(query, null);
					// If no unused simple word of this length exists, the query is repeated with
					// no complexity or usage filter.
					if(cursor.getCount() == 0){
						cursor.close();
						query="SELECT * FROM Keywords WHERE length(keyword) ="+len+" ORDER BY RANDOM() LIMIT 1";
						cursor = database.rawQuery(query, null);
					}
				}else{
					query="SELECT * FROM Keywords WHERE length(keyword) ="+len+" ORDER BY RANDOM() LIMIT 1";
					cursor = database.rawQuery(query, null);
					
				}
				
				if (cursor.moveToFirst()) {
					word = cursor.getString(cursor.getColumnIndex("keyword"));
				}
				meaning = cursor.getString(cursor
						.getColumnIndex("definition"));
				// usageCount is read so that the update below can store the value one higher.
				freq = cursor.getInt(cursor.getColumnIndex("usageCount"));
				cursor.close();
				wordList.add(word);
				ScoreMap.put(word, meaning);

				// Increasing the usage count of the selected word
				ContentValues cv = new ContentValues();
				cv.put("usageCount", freq + 1);
				// The update targets every row whose keyword equals the chosen word.
				int count = database.update("Keywords", cv, "keyword = ?",
						new String[] { word });
				Logger.print(count);

			} catch (Exception e) {
				e.printStackTrace();
				// Any failure ends the loop, so the result keeps only the shorter words collected
				// before it.
				break;
			}
		}

		alphabeticWeight = MappingWeight();

		for (int i = 0; i < wordList.size(); i++) {
			String result = wordList.get(i);
			// Each character becomes one tile, upper-cased because the weight table has only
			// capital keys. For example, "cab" gives C weighted 5, A weighted 2 and B weighted 6.
			for (int j = 0; j < result.length(); j++) {
				LettersVo obj = new LettersVo();
				obj.letter = Character.toString(result.charAt(j))
						.toUpperCase();
				obj.weight = alphabeticWeight.get(Character
						.toString(result.charAt(j)).toUpperCase());
				letters.add(obj);
			}
		}
		return letters;
	}

	public ArrayList<String> getWordListCorrection() {
		return wordList;
	}

	public HashMap<String, String> getScoreMap() {
		return ScoreMap;
	}

	public ArrayList<WordVo> getAnswerWords(int length) {
		Cursor mCursor;
		// The length is appended to the query's trailing "length =", so 4 yields "... WHERE length
		// =4".
		String query = GET_WORD_LIST + length;
		ArrayList<WordVo> rightwords = new ArrayList<WordVo>();
		try {
			mCursor = database.rawQuery(query, null);
			mCursor.moveToFirst();
			// With no matching rows, moveToFirst leaves the cursor after the last row, and an
			// empty list is returned.
			while (!mCursor.isAfterLast()) {
				WordVo obj = new WordVo();
				obj.keyword = mCursor.getString(0);
				obj.definition = mCursor.getString(mCursor
						.getColumnIndex("definition"));
				rightwords.add(obj);
				mCursor.moveToNext();
			}
			mCursor.close();
		} catch (Exception e) {
			// On failure, the words read so far are still returned.
			e.printStackTrace();
		}
		return rightwords;
	}

	/**
	 * Weights range from 1 for E up to 12 for Q, and there are 26 upper-case keys.
	 */
	private HashMap<String, Integer> MappingWeight() {
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		map.put("A", 2);
		map.put("B", 6);
		map.put("C", 5);
		map.put("D", 5);
		map.put("E", 1);
		map.put("F", 6);
		map.put("G", 6);
		map.put("H", 6);
		map.put("I", 3);
		map.put("J", 11);
		map.put("K", 6);
		map.put("L", 4);
		map.put("M", 5);
		map.put("N", 4);
		map.put("O", 3);
		map.put("P", 5);
		map.put("Q", 12);
		map.put("R", 3);
		map.put("S", 4);
		map.put("T", 4);
		map.put("U", 5);
		map.put("V", 8);
		map.put("W", 7);
		map.put("X", 9);
		map.put("Y", 6);
		map.put("Z", 10);
		return map;
	}

	/**
	 * Created lazily on the first call, using that call's context, and reused after that.
	 */
	public static DictionaryDAO getInstace(Context c) {
		if (_instance == null) {
			_instance = new DictionaryDAO(c);
		}
		return _instance;
	}
}
