/*
 * Plays a game until its time runs out and checks the results screen that follows, its buttons and
 * what it hands to the leaderboard library. results builds the intent that the results screen
 * reads, with score, level, longestWord, wordsSpelt and highScoreMsg as extras. openResults opens
 * that screen and then lets two seconds of main looper time pass, because taps before that are
 * ignored, as tapsInTheFirstTwoSecondsAreIgnored shows. The static game mode in JuegoDePalabrasApp
 * and HighScoreManager's static list carry over between screens, so tests set the mode before any
 * screen opens.
 */
package com.seldabex.juegodepalabras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.scoreloop.client.android.ui.EntryScreenActivity;
import com.scoreloop.client.android.ui.ShowResultOverlayActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameOverTest {

	private static Intent results(int score, int level) {
		// highScoreMsg is left empty, so the results show no high-score place.
		return new Intent(RuntimeEnvironment.getApplication(), GameFinishedActivity.class)
				.putExtra("score", score).putExtra("level", level).putExtra("longestWord", "CASA")
				.putExtra("wordsSpelt", 1).putExtra("highScoreMsg", "");
	}

	/** Opens the results and waits out the two seconds in which their buttons ignore taps. */
	private static GameFinishedActivity openResults(Intent intent) {
		GameFinishedActivity finished = Screens.open(GameFinishedActivity.class, intent);
		// Without this wait the clicks in the tests below would be ignored.
		Screens.waitFor(Duration.ofSeconds(2));
		return finished;
	}

	@Test
	public void timeRunningOutRecordsTheScoreAndShowsTheResults() {
		// Kept as a controller so the dashboard can be stopped behind the game and later brought
		// back.
		ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
		ActivityController<JuegodepalabrasActivity> game = Screens.openGame(
				Screens.chooseMode(dashboard.get(), R.id.dashboard_new_game, R.id.choose_level_normal));
		Screens.deal(game.get(), "CASAX" + "XXXXX" + "XXXXX" + "XXXXX" + "XXXXX");
		// Taps C, A, S, A along the first row, then the last A again, which sends the word in.
		Screens.tap(game.get(), 0, 0, 1, 0, 2, 0, 3, 0, 3, 0);
		// Stops the dashboard as Android would while the game screen is in front.
		dashboard.pause().stop();

		// Normal mode's clock reads 1:29 after its first tick (see PlayTest), so 91 seconds runs
		// it out and ends the game.
		Screens.waitFor(Duration.ofSeconds(91));
		Intent resultsIntent = shadowOf(game.get()).getNextStartedActivity();
		// Ending the game starts the results screen and finishes the game screen.
		assertTrue(game.get().isFinishing());
		game.pause().stop().destroy();
		// The word's 4 points lead the normal list, which is written to its own file.
		assertEquals(4, HighScoreManager.highScores[0].getScore());
		assertTrue(new File(game.get().getFilesDir(), "highscores-NORMAL").exists());

		GameFinishedActivity finished = openResults(resultsIntent);
		assertEquals("Puntuación: 4  Nivel: 1\n\n¡Puesto 1 entre las mejores puntuaciones del modo Normal!",
				Screens.text(finished, R.id.game_finished_score));
		assertEquals("Palabra más larga: CASA", Screens.text(finished, R.id.game_finished_longest_word));
		assertEquals("Palabras encontradas: 1", Screens.text(finished, R.id.game_finished_words_spelt));
		// The review button stays hidden while the game count is below the limit that the next
		// test checks.
		assertEquals(View.GONE, finished.findViewById(R.id.game_finished_review).getVisibility());

		// The new game button starts the game screen again and closes the results.
		Intent again = Screens.click(finished, R.id.game_finished_new_game);
		assertEquals(JuegodepalabrasActivity.class.getName(), again.getComponent().getClassName());
		assertTrue(finished.isFinishing());

		// The same results intent is opened again so the main menu button can be tried as well.
		GameFinishedActivity finishedAgain = openResults(resultsIntent);
		Screens.click(finishedAgain, R.id.game_finished_main_menu);
		assertTrue(finishedAgain.isFinishing());
		dashboard.restart().resume();
		// A finished game leaves no saved game, so the dashboard shows no resume button.
		assertEquals(View.GONE, dashboard.get().findViewById(R.id.dashboard_resume_game).getVisibility());
	}

	@Test
	public void reviewNeedsMoreThan30GamesAndALevelAbove10() {
		JuegoDePalabrasPreferences prefs = new JuegoDePalabrasPreferences(RuntimeEnvironment.getApplication());
		// Both limits are strict: 30 games with level 11 hides the button, and so do 31 games with
		// level 10.
		prefs.saveGameCount(30);
		assertEquals(View.GONE, openResults(results(100, 11)).findViewById(R.id.game_finished_review).getVisibility());
		prefs.saveGameCount(31);
		assertEquals(View.GONE, openResults(results(100, 10)).findViewById(R.id.game_finished_review).getVisibility());

		GameFinishedActivity finished = openResults(results(100, 11));
		assertEquals(View.VISIBLE, finished.findViewById(R.id.game_finished_review).getVisibility());
		finished.findViewById(R.id.game_finished_review).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// One millisecond of looper time runs the work that the dialog's button posted, so the
		// intent is started before it is read.
		Screens.waitFor(Duration.ofMillis(1));
		Intent market = shadowOf(finished).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("http://market.android.com/details?id=com.seldabex.juegodepalabras", market.getDataString());
	}

	@Test
	public void tapsInTheFirstTwoSecondsAreIgnored() {
		GameFinishedActivity finished = Screens.open(GameFinishedActivity.class, results(5, 1));

		// Clicked at once, before the two seconds have passed, so the screen must not finish.
		finished.findViewById(R.id.game_finished_main_menu).performClick();

		assertFalse(finished.isFinishing());
	}

	@Test
	public void globalScoresOpenTheScoreloopEntryScreen() {
		DashboardActivity dashboard = Screens.open(DashboardActivity.class, null);

		Intent global = Screens.click(dashboard, R.id.dashboard_global_high_scores);

		assertEquals(EntryScreenActivity.class.getName(), global.getComponent().getClassName());
		Screens.open(EntryScreenActivity.class, global);
	}

	@Test
	public void sendingToScoreloopHandsOverTheScoreAndShowsItsAnswer() {
		// Set before the results open, so the score is sent with hard mode, which the log shows as
		// mode 2.
		JuegoDePalabrasApp.setGameMode(GameMode.HARD);
		GameFinishedActivity finished = openResults(results(42, 3));

		Intent overlay = Screens.click(finished, R.id.game_finished_add_scoreloop);

		assertEquals("Enviando la puntuación a Scoreloop…", ShadowToast.getTextOfLatestToast());
		// The sent Score's toString is logged under this tag, with the result as the double 42.0.
		assertTrue(ShadowLog.getLogsForTag("Scoreloop").get(0).msg.endsWith("result 42.0, level 3, mode 2"));
		assertEquals(ShowResultOverlayActivity.class.getName(), overlay.getComponent().getClassName());
		// Opening the started screen shows that it can be created from that intent.
		Screens.open(ShowResultOverlayActivity.class, overlay);
	}
}
