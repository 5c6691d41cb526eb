package com.seldabex.juegodepalabras;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Drives the app's screens the way its own intents join them. */
final class Screens {

	private Screens() {
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Clicks a view and returns the intent that the screen started. */
	static Intent click(Activity screen, int viewId) {
		screen.findViewById(viewId).performClick();
		return shadowOf(screen).getNextStartedActivity();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** From the dashboard, one of its buttons that open the mode chooser, then a mode. */
	static Intent chooseMode(Activity dashboard, int dashboardButton, int modeButton) {
		return click(open(ActivityChooseMode.class, click(dashboard, dashboardButton)), modeButton);
	}

	/** Opens the game screen for an intent: the dictionary loads, then the grid is built on focus. */
	static ActivityController<JuegodepalabrasActivity> openGame(Intent intent) {
		// Runs every AsyncTask at once on the calling thread, so the dictionary is loaded when
		// setup returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ActivityController<JuegodepalabrasActivity> game =
				Robolectric.buildActivity(JuegodepalabrasActivity.class, intent).setup();
		// The grid is built on window focus, which setup alone does not give.
		game.windowFocusChanged(true);
		return game;
	}

	static Button letter(JuegodepalabrasActivity game, int x, int y) {
		for (LetterButton l : game.letterGrid.values()) {
			if (l.x == x && l.y == y) {
				return l.button;
			}
		}
		// Throws rather than return null for a place off the 5 by 5 grid.
		throw new AssertionError("no letter at " + x + "," + y);
	}

	/** The grid's 25 letters, row by row. */
	static String letters(JuegodepalabrasActivity game) {
		StringBuilder grid = new StringBuilder();
		for (int y = 0; y < 5; y++) {
			for (int x = 0; x < 5; x++) {
				grid.append(letter(game, x, y).getText());
			}
		}
		return grid.toString();
	}

	/** Puts 25 letters on the grid, row by row. */
	static void deal(JuegodepalabrasActivity game, String letters) {
		for (LetterButton l : game.letterGrid.values()) {
			// Character x + 5y: column 3, row 1 takes character 8.
			l.button.setText(letters.substring(l.x + l.y * 5, l.x + l.y * 5 + 1));
		}
	}

	/** Taps the grid at column, row pairs. */
	static void tap(JuegodepalabrasActivity game, int... columnRow) {
		for (int i = 0; i < columnRow.length; i += 2) {
			// Pairs must be complete; an odd count throws ArrayIndexOutOfBoundsException.
			letter(game, columnRow[i], columnRow[i + 1]).performClick();
		}
	}

	static void waitFor(Duration time) {
		// Advances the paused main looper's clock, running all that falls due in that time, timers
		// included.
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}
}
