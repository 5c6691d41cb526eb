package com.seldabex.juegodepalabras;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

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

	/** Opens the game screen for an intent: the dictionary loads, then the grid is built on focus. */
	static ActivityController<JuegodepalabrasActivity> openGame(Intent intent) {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ActivityController<JuegodepalabrasActivity> game =
				Robolectric.buildActivity(JuegodepalabrasActivity.class, intent).setup();
		game.windowFocusChanged(true);
		return game;
	}

	static Button letter(JuegodepalabrasActivity game, int x, int y) {
		for (LetterButton l : game.letterGrid.values()) {
			if (l.x == x && l.y == y) {
				return l.button;
			}
		}
		throw new AssertionError("no letter at " + x + "," + y);
	}

	/** Puts 25 letters on the grid, row by row. */
	static void deal(JuegodepalabrasActivity game, String letters) {
		for (LetterButton l : game.letterGrid.values()) {
			l.button.setText(letters.substring(l.x + l.y * 5, l.x + l.y * 5 + 1));
		}
	}

	/** Taps the grid at column, row pairs. */
	static void tap(JuegodepalabrasActivity game, int... columnRow) {
		for (int i = 0; i < columnRow.length; i += 2) {
			letter(game, columnRow[i], columnRow[i + 1]).performClick();
		}
	}

	static void waitFor(Duration time) {
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}
}
