/*
 * Loads the word list with ValidWords and checks that every word file is read to its end, that
 * points grow with a word's length, and that unreadable assets give an open error. Each test
 * builds its own ValidWords, whose status can be read right after construction.
 */
package com.seldabex.juegodepalabras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.content.res.AssetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

	@Test
	public void everyFileLoadsWhole() {
		ValidWords words = new ValidWords(RuntimeEnvironment.getApplication());

		// The list is loaded inside the constructor, so the status is final here.
		assertEquals(ValidWords.STATUS_OK, words.getStatus());
		// The first and last word of each of the five files, and the last words of the list.
		String[] ends = {"ABABA", "CECINASTE", "CECINASTEIS", "CECINE", "ENCABA", "ENCABABA",
				"INJURIADOS", "INJURIAIS", "REBASANDOTE", "REBASANOS", "ÑOÑEZ", "ÑOÑO", "ÑOÑOS"};
		// Finding the first and last word of each file shows that none of them was cut short.
		for (String word : ends) {
			assertTrue(word, words.isValidWord(word));
		}
		assertFalse(words.isValidWord("CASASX"));
	}

	@Test
	public void pointsGrowWithLengthFromThreeLetters() {
		ValidWords words = new ValidWords(RuntimeEnvironment.getApplication());

		assertFalse(words.isValidWord("AS"));
		assertEquals(0, words.pointsForWord("XXX"));
		// From three letters up, each extra letter adds one more point than the one before: 1,
		// then 1 + 3 = 4, 4 + 4 = 8 and 8 + 5 = 13.
		assertEquals(1, words.pointsForWord("SOL"));
		assertEquals(4, words.pointsForWord("CASA"));
		assertEquals(8, words.pointsForWord("CASAS"));
		assertEquals(13, words.pointsForWord("CASADA"));
	}

	@Test
	public void unreadableFilesGiveAnOpenError() {
		ValidWords words = new ValidWords(new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public AssetManager getAssets() {
				// With no AssetManager no word file can be opened, and the result is expected to
				// be a status rather than a thrown exception.
				return null;
			}
		});

		assertEquals(ValidWords.STATUS_OPEN_ERROR, words.getStatus());
	}
}
