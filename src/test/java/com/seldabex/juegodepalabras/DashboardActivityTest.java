/*
 * Starts the dashboard under Robolectric and checks what it shows for three stored states: a
 * welcome dialog on a first run, a changelog dialog shown once when an older version code is
 * stored, and a resume button only when a saved game file exists. startDashboard runs the activity
 * through its whole setup, so any dialog raised while starting already exists when shownMessage
 * reads the latest one. Each test writes its files or preferences first, because the dashboard
 * reads them while it is created.
 */
package com.seldabex.juegodepalabras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

	/**
	 * Files written into this context's files directory before the dashboard starts are the ones
	 * the activity finds when it is created.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	private DashboardActivity startDashboard() {
		// setup() carries the activity through create, start and resume, so dialogs raised at
		// start are already shown when get() returns.
		return Robolectric.buildActivity(DashboardActivity.class).setup().get();
	}

	private String shownMessage() {
		// Null when no dialog was shown since the last reset, which the changelog test relies on
		// after its second start.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		return dialog == null ? null
				: ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void firstStartWelcomesMovesOldScoresAndHidesResume() throws Exception {
		// A high-score file with no mode suffix; after the start it must be gone and
		// highscores-NORMAL must exist, so the old list is moved to normal mode.
		File old = new File(app.getFilesDir(), "highscores");
		try (FileWriter w = new FileWriter(old)) {
			w.write("12 2 01/02/12 10:00\n");
		}

		DashboardActivity dashboard = startDashboard();

		assertTrue(shownMessage().startsWith("¡Bienvenido a Juego de Palabras!"));
		assertFalse(old.exists());
		assertTrue(new File(app.getFilesDir(), "highscores-NORMAL").exists());
		// No saved game file was written, so the resume button is expected to be gone.
		assertEquals(View.GONE, dashboard.findViewById(R.id.dashboard_resume_game).getVisibility());
		assertEquals("Nueva partida", Screens.text(dashboard, R.id.dashboard_new_game));
		assertEquals("http://ads.example/mobile_ads/juego_de_palabras.php",
				shadowOf((android.webkit.WebView) dashboard.findViewById(R.id.dashboard_banner)).getLastLoadedUrl());
	}

	@Test
	public void olderStoredVersionShowsChangelogOnce() {
		// Version code 1 is stored so that this start counts as coming from an older version.
		new JuegoDePalabrasPreferences(app).saveLastVersionCodeShown(1);

		startDashboard();
		assertTrue(shownMessage().startsWith("Cambios en la versión 1.3.1"));

		// Clearing the recorded dialog makes the null below prove that the first start stored the
		// newer version and that the second start shows nothing.
		ShadowDialog.reset();
		startDashboard();
		assertNull(shownMessage());
	}

	@Test
	public void savedGameShowsResumeButton() throws Exception {
		new JuegoDePalabrasPreferences(app).saveLastVersionCodeShown(6);
		// An empty file under the saved game's name is enough to show the resume button.
		new FileWriter(new File(app.getFilesDir(), GameState.FILENAME)).close();

		DashboardActivity dashboard = startDashboard();

		assertEquals(View.VISIBLE, dashboard.findViewById(R.id.dashboard_resume_game).getVisibility());
	}
}
