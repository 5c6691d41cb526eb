/*
 * Checks that leaving a game saves it and resuming brings back its letters, mode, level, score and
 * time left, that a save with no mode line loads in normal mode, and that local high scores are
 * kept for each mode in their own files. The mode in JuegoDePalabrasApp and the list in
 * HighScoreManager are static, so each test sets the mode before loading, adding or showing
 * scores. HighScoreManager.loadHighscores reads the current mode's file, and saveHighscores writes
 * it back, so scores added between those calls reach the file.
 */
package com.seldabex.juegodepalabras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SavedGameAndScoresTest {

	private static final String GRID = "CASAS" + "XOXXX" + "XXLXX" + "XXXXX" + "XXXXX";

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void leavingAGameSavesItAndResumeBringsItBack() {
		DashboardActivity dashboard = Screens.open(DashboardActivity.class, null);
		ActivityController<JuegodepalabrasActivity> game = Screens.openGame(
				Screens.chooseMode(dashboard, R.id.dashboard_new_game, R.id.choose_level_hard));
		Screens.tap(game.get(), 0, 0);
		Screens.deal(game.get(), GRID);
		// The setters put values other than the starting ones into the state, so the resumed game
		// shows they were saved.
		game.get().gameState.setLevel(3);
		game.get().gameState.setTotalScore(50);
		Screens.waitFor(Duration.ofSeconds(20));
		// Destroying the game screen is leaving it, which writes the save file.
		game.pause().stop().destroy();

		// Easy mode is set so that a resumed game in hard mode shows its mode came from the save.
		JuegoDePalabrasApp.setGameMode(GameMode.EASY);
		ActivityController<DashboardActivity> back = Robolectric.buildActivity(DashboardActivity.class).setup();
		Button resume = (Button) back.get().findViewById(R.id.dashboard_resume_game);
		assertEquals(View.VISIBLE, resume.getVisibility());
		// Five minutes pass on the dashboard, yet the time left after resuming is unchanged.
		Screens.waitFor(Duration.ofMinutes(5));

		JuegodepalabrasActivity resumed = Screens.openGame(Screens.click(back.get(), R.id.dashboard_resume_game)).get();
		Screens.waitFor(Duration.ofMillis(100));

		assertFalse(resumed.isFinishing());
		assertEquals(GRID, Screens.letters(resumed));
		assertEquals(GameMode.HARD, resumed.gameMode);
		assertEquals(3, resumed.gameState.getLevel());
		assertEquals(50, resumed.gameState.getTotalScore());
		// Hard level 3 lasts 60 s; 20 s were played before leaving.
		assertEquals("0:39", Screens.text(resumed, R.id.timer));
		// Resuming uses up the save, so the file is gone.
		assertFalse(GameState.isSaved(app));
	}

	@Test
	public void aSaveWithoutItsModeLineResumesInNormalMode() throws Exception {
		JuegoDePalabrasApp.setGameMode(GameMode.HARD);
		try (FileOutputStream out = app.openFileOutput(GameState.FILENAME, Context.MODE_PRIVATE)) {
			// The first line is read back as the longest word and the second as the total score;
			// the last holds the 25 letters row by row, and no line names a mode.
			out.write(("CASA\n12\n2\n20\n1\n3\n0\n1000\n" + GRID + "\n").getBytes("UTF-8"));
		}
		HashMap<Button, LetterButton> grid = new HashMap<Button, LetterButton>();
		Button corner = new Button(app);
		// A single button at column 2, row 2, so the load fills only it, with GRID's letter at 2 +
		// 2 × 5 = 12, an L.
		grid.put(corner, new LetterButton(corner, 2, 2));
		GameState state = new GameState(app, grid);

		state.load();

		assertEquals("CASA", state.getLongestWord());
		assertEquals(12, state.getTotalScore());
		assertEquals("L", corner.getText().toString());
		// HARD was set before the load, and the save without a mode line turns it into NORMAL.
		assertEquals(GameMode.NORMAL, JuegoDePalabrasApp.getMode());
	}

	private HighscoreScreen openHighScores(int modeButton) {
		return Screens.open(HighscoreScreen.class, Screens.chooseMode(
				Screens.open(DashboardActivity.class, null), R.id.dashboard_local_high_scores, modeButton));
	}

	@Test
	public void localHighScoresListOnlyTheChosenModesScores() throws Exception {
		// An empty save file, which must still exist after the scores are viewed.
		app.openFileOutput(GameState.FILENAME, Context.MODE_PRIVATE).close();
		JuegoDePalabrasApp.setGameMode(GameMode.NORMAL);
		// Loading first makes the new scores join normal mode's list instead of the list of
		// another mode.
		HighScoreManager.loadHighscores(app);
		Date date = new Date(1330000000000L);
		HighScoreManager.addScore(30, 4, date);
		HighScoreManager.addScore(50, 6, date);
		HighScoreManager.saveHighscores(app);

		HighscoreScreen normal = openHighScores(R.id.choose_level_normal);
		LinearLayout list = (LinearLayout) normal.findViewById(R.id.highscore_layout);
		assertEquals("Modo Normal", Screens.text(normal, R.id.highscore_mode));
		assertEquals(View.GONE, normal.findViewById(R.id.highscore_text).getVisibility());
		// Four children: two views ahead of the scores, then one row per score, so index 2 holds
		// the best one, 50.
		assertEquals(4, list.getChildCount());
		LinearLayout first = (LinearLayout) list.getChildAt(2);
		assertEquals("1", ((TextView) first.getChildAt(0)).getText().toString());
		assertEquals("Puntuación: 50 Nivel: 6\n" + new Highscore(50, 6, date).getShortDate(),
				((TextView) first.getChildAt(1)).getText().toString());

		HighscoreScreen hard = openHighScores(R.id.choose_level_hard);
		// Hard mode has no scores, so its text is shown and the list holds only the two leading
		// views.
		assertEquals(View.VISIBLE, hard.findViewById(R.id.highscore_text).getVisibility());
		assertEquals(2, ((LinearLayout) hard.findViewById(R.id.highscore_layout)).getChildCount());
		// Looking at scores starts no game: the saved one stays and no game is counted.
		assertTrue(GameState.isSaved(app));
		assertEquals(0, new JuegoDePalabrasPreferences(app).getGameCount());
	}

	@Test
	public void highScoresKeepTheTopFiveInOrderThroughTheirFile() {
		JuegoDePalabrasApp.setGameMode(GameMode.EASY);
		HighScoreManager.loadHighscores(app);
		int[] scores = {10, 30, 20, 5, 1, 0, 25};
		// addScore gives the place or -1: 10 goes to 0, 30 to 0, 20 to 1, 5 to 3, 1 to 4; 0 is
		// lower than all five kept, so -1; 25 goes to 1 and pushes 1 out.
		int[] places = {0, 0, 1, 3, 4, -1, 1};
		for (int i = 0; i < scores.length; i++) {
			assertEquals(places[i], HighScoreManager.addScore(scores[i], i + 1, new Date(1330000000000L)));
		}
		HighScoreManager.saveHighscores(app);

		JuegoDePalabrasApp.setGameMode(GameMode.NORMAL);
		HighScoreManager.loadHighscores(app);
		// No normal-mode scores were saved here, so its first entry has level -1, which shows the
		// lists are kept apart by mode.
		assertEquals(-1, HighScoreManager.highScores[0].getLevel());
		JuegoDePalabrasApp.setGameMode(GameMode.EASY);
		HighScoreManager.loadHighscores(app);

		int[] kept = {30, 25, 20, 10, 5};
		// Levels were i + 1 in the order added, so 30 was added second (level 2) and 25 seventh
		// (level 7).
		int[] levels = {2, 7, 3, 1, 4};
		for (int i = 0; i < kept.length; i++) {
			assertEquals(kept[i], HighScoreManager.highScores[i].getScore());
			assertEquals(levels[i], HighScoreManager.highScores[i].getLevel());
			// Times are compared to the minute after the round trip through the file.
			assertEquals(1330000000000L / 60000, HighScoreManager.highScores[i].getDate().getTime() / 60000);
		}
	}
}
