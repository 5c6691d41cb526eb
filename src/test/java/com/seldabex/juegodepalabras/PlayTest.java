/*
 * Plays games through the dashboard and mode chooser, as a user would, on the 5 by 5 letter grid.
 * newGame opens a game in a mode and waits 100 ms so the clock's first update has run;
 * Screens.deal then overwrites the random letters with CASA_GRID so known words can be tapped. The
 * tests check each mode's clock, scoring and new letters, neighbours and undo, rejected words,
 * surviving recreation, levelling up and the clock's warnings. Taps go through Screens.tap as
 * column, row pairs, and tapping the last letter again sends the word in.
 */
package com.seldabex.juegodepalabras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowView;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

	/**
	 * Rows of five: CASAS on top, O below the A at column 1, and L at column 2 of the third row,
	 * so S, O and L form SOL along two diagonals.
	 */
	private static final String CASA_GRID = "CASAS" + "XOXXX" + "XXLXX" + "XXXXX" + "XXXXX";

	private static TextView view(Activity screen, int id) {
		return (TextView) screen.findViewById(id);
	}

	private static JuegodepalabrasActivity newGame(int modeButton) {
		JuegodepalabrasActivity game = Screens.openGame(Screens.chooseMode(
				Screens.open(DashboardActivity.class, null), R.id.dashboard_new_game, modeButton)).get();
		// After the first update the clock shows a full period less one second, such as 1:59 for
		// the two minutes of easy mode.
		Screens.waitFor(Duration.ofMillis(100));
		return game;
	}

	@Test
	public void eachModeStartsAGameWithItsOwnClock() {
		int[] buttons = {R.id.choose_level_easy, R.id.choose_level_normal, R.id.choose_level_hard};
		String[] clocks = {"1:59", "1:29", "0:59"};
		for (int i = 0; i < buttons.length; i++) {
			JuegodepalabrasActivity game = newGame(buttons[i]);
			// The mode buttons match GameMode's values in declared order: easy, normal, hard.
			assertEquals(GameMode.values()[i], game.gameMode);
			assertEquals(25, game.letterGrid.size());
			assertEquals(clocks[i], Screens.text(game, R.id.timer));
		}
		// Each of the three games started is counted once.
		assertEquals(3, new JuegoDePalabrasPreferences(RuntimeEnvironment.getApplication()).getGameCount());
	}

	@Test
	public void aWordOfNeighboursScoresByLengthAndGetsNewLetters() {
		JuegodepalabrasActivity game = newGame(R.id.choose_level_easy);
		Screens.deal(game, CASA_GRID);

		Screens.tap(game, 0, 0, 1, 0, 2, 0, 3, 0);
		// The word being built is shown with the points it would score.
		assertEquals("CASA (4)", Screens.text(game, R.id.current_word));
		Screens.tap(game, 3, 0);

		assertEquals(4, game.gameState.getTotalScore());
		assertEquals("CASA", game.gameState.getLongestWord());
		// Level 1 needs 20 points, so the 4 points show as 4/20.
		assertTrue(Screens.text(game, R.id.score).startsWith("Puntos: 4 Nivel: 1 (4/20)"));
		// Easy mode keeps five vowels: the grid had two, so every new letter is a vowel.
		for (int x = 0; x < 4; x++) {
			assertTrue("AEIOU".contains(Screens.letter(game, x, 0).getText()));
		}
	}

	@Test
	public void diagonalsCountAndTheLetterBeforeTheLastUndoes() {
		JuegodepalabrasActivity game = newGame(R.id.choose_level_normal);
		Screens.deal(game, CASA_GRID);

		// S, then O and L diagonally, then O again: tapping the letter before the last removes the
		// last, leaving SO.
		Screens.tap(game, 2, 0, 1, 1, 2, 2, 1, 1);
		assertEquals("SO", game.gameState.getCurrentWord());
		// L is added back and tapped twice, sending SOL in for its 1 point.
		Screens.tap(game, 2, 2, 2, 2);
		assertEquals(1, game.gameState.getTotalScore());
	}

	@Test
	public void shortUnknownAndBrokenWordsScoreNothing() {
		JuegodepalabrasActivity game = newGame(R.id.choose_level_normal);
		Screens.deal(game, CASA_GRID);

		// CA is sent in, but a two-letter word is too short, so the word is cleared without
		// points.
		Screens.tap(game, 0, 0, 1, 0, 1, 0);
		assertEquals("", game.gameState.getCurrentWord());
		// XXX down the last column is not a word, so nothing is scored.
		Screens.tap(game, 4, 1, 4, 2, 4, 3, 4, 3);
		assertEquals("", game.gameState.getCurrentWord());
		// Column 3 is not next to column 1, so the broken path clears the word.
		Screens.tap(game, 0, 0, 1, 0, 3, 0);
		assertEquals("", game.gameState.getCurrentWord());

		assertEquals(0, game.gameState.getTotalScore());
		// No word scored, so no letters on the top row were replaced.
		assertEquals("CASAS", Screens.letters(game).substring(0, 5));
	}

	@Test
	public void theGameScreenOutlivesLeavingWhileLoadingAndBeingRecreated() {
		// Opened without a mode intent, then left and brought back while still loading; the grid
		// must still be built.
		ActivityController<JuegodepalabrasActivity> loading =
				Robolectric.buildActivity(JuegodepalabrasActivity.class).setup();
		loading.pause().stop().restart().resume().windowFocusChanged(true);
		assertEquals(25, loading.get().letterGrid.size());

		ActivityController<JuegodepalabrasActivity> game = Screens.openGame(Screens.chooseMode(
				Screens.open(DashboardActivity.class, null), R.id.dashboard_new_game, R.id.choose_level_normal));
		Screens.deal(game.get(), CASA_GRID);
		// The dealt letters must survive the recreation and its saved state.
		game.recreate().windowFocusChanged(true);
		Screens.waitFor(Duration.ofMillis(100));

		assertEquals(CASA_GRID, Screens.letters(game.get()));
		Screens.tap(game.get(), 0, 0, 1, 0, 2, 0, 3, 0, 3, 0);
		assertEquals(4, game.get().gameState.getTotalScore());
	}

	@Test
	public void twentyPointsRaiseTheLevelAndRestartTheClock() {
		JuegodepalabrasActivity game = newGame(R.id.choose_level_easy);
		for (int word = 0; word < 3; word++) {
			// Thirty seconds per word means 90 seconds pass on level 1's two minutes without
			// running out, so the clock reading below shows it restarted at the level up.
			Screens.waitFor(Duration.ofSeconds(30));
			Screens.deal(game, CASA_GRID);
			// CASAS uses all five letters of the top row for 8 points; after three words 24 points
			// pass the 20 of level 1.
			Screens.tap(game, 0, 0, 1, 0, 2, 0, 3, 0, 4, 0, 4, 0);
		}
		assertEquals(2, game.gameState.getLevel());
		assertEquals(0, game.gameState.getLevelScore());
		// The 4 points over the 20 are not carried into level 2, which needs 23 points.
		assertEquals(23, game.gameState.getScoreForNextLevel());

		Screens.waitFor(Duration.ofSeconds(1));
		// Level 2 of easy mode lasts 120 + 5 seconds, counted from the level up.
		assertEquals("2:04", Screens.text(game, R.id.timer));
	}

	@Test
	public void theClockWarnsAt19SecondsAndTurnsRedUnder10() {
		JuegodepalabrasActivity game = newGame(R.id.choose_level_hard);
		ShadowView table = shadowOf((View) game.findViewById(R.id.buttonTable));
		// Hard mode's 60 seconds: after 39.5 seconds the clock shows 0:20 and the grid has no
		// animation yet.
		Screens.waitFor(Duration.ofMillis(39500));
		assertEquals("0:20", Screens.text(game, R.id.timer));
		assertEquals(0, table.getAnimations().size());

		Screens.waitFor(Duration.ofSeconds(1));
		assertEquals("0:19", Screens.text(game, R.id.timer));
		// At 19 seconds one animation starts on the grid's table, while the clock stays white.
		assertEquals(1, table.getAnimations().size());
		assertEquals(Color.WHITE, view(game, R.id.timer).getCurrentTextColor());

		Screens.waitFor(Duration.ofSeconds(10));
		assertEquals("0:09", Screens.text(game, R.id.timer));
		assertEquals(Color.RED, view(game, R.id.timer).getCurrentTextColor());
		// At 0:09 the clock is red, and the animation count is still 1, so the warning starts only
		// once.
		assertEquals(1, table.getAnimations().size());
	}
}
