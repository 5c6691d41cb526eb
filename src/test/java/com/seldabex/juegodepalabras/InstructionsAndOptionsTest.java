/*
 * Opens the instructions and options screens from the dashboard and checks what they change. The
 * instructions test checks that the WebView loaded the bundled page and that the page explains how
 * a word is sent in. The options test starts a game with the default options, then sets sound,
 * fixed diameter and font size in SettingsActivity and starts another game from the same
 * dashboard, which must pick up the new values. sounds reaches the game's SoundPool through the
 * private fields soundManager and soundPool by reflection, so renaming those fields breaks the
 * test.
 */
package com.seldabex.juegodepalabras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.webkit.WebView;
import android.widget.Button;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class InstructionsAndOptionsTest {

	@Test
	public void instructionsShowTheirPage() throws Exception {
		DashboardActivity dashboard = Screens.open(DashboardActivity.class, null);

		InstructionsActivity instructions = Screens.open(InstructionsActivity.class,
				Screens.click(dashboard, R.id.dashboard_instructions));

		assertEquals("file:///android_asset/instructions/instructions.html",
				shadowOf((WebView) instructions.findViewById(R.id.instructions_webview)).getLastLoadedUrl());
		try (InputStream page = instructions.getAssets().open("instructions/instructions.html")) {
			// The page is read as UTF-8 and must tell the player to tap the last letter twice, the
			// way a word is sent in.
			assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("pulsa dos veces la última letra"));
		}
	}

	private static JuegodepalabrasActivity newGame(DashboardActivity dashboard) {
		return Screens.openGame(
				Screens.chooseMode(dashboard, R.id.dashboard_new_game, R.id.choose_level_normal)).get();
	}

	private static ShadowSoundPool sounds(JuegodepalabrasActivity game) {
		// Reflection, because the game exposes neither its sound manager nor its pool.
		Object soundManager = ReflectionHelpers.getField(game, "soundManager");
		return shadowOf((SoundPool) ReflectionHelpers.getField(soundManager, "soundPool"));
	}

	@Test
	public void optionsSetTheGamesSoundsAndSizes() {
		DashboardActivity dashboard = Screens.open(DashboardActivity.class, null);

		JuegodepalabrasActivity plain = newGame(dashboard);
		Screens.tap(plain, 0, 0);
		// With the default options a tap plays no sound.
		assertFalse(sounds(plain).wasResourcePlayed(R.raw.key_pressed));
		Button letter = Screens.letter(plain, 0, 0);
		// Without fixed sizes the five buttons and their margins fill the room left for the grid.
		int room = Math.min(plain.findViewById(R.id.main_layout).getWidth(),
				plain.findViewById(R.id.main_layout).getHeight() - plain.findViewById(R.id.info_layout).getHeight()
						- plain.findViewById(R.id.main_banner).getHeight());
		// The diameter is the largest that fits: if room is 400, 5 × 75 + 24 = 399 fits and 5 × 76
		// + 24 = 404 does not, so it is 75.
		int diameter = letter.getLayoutParams().width;
		assertTrue(5 * diameter + 24 <= room && 5 * (diameter + 1) + 24 > room);

		SettingsActivity settings = Screens.open(SettingsActivity.class,
				Screens.click(dashboard, R.id.dashboard_preferences));
		((CheckBoxPreference) settings.findPreference("UseSounds")).setChecked(true);
		((CheckBoxPreference) settings.findPreference("UseAbsoluteSizes")).setChecked(true);
		((EditTextPreference) settings.findPreference("AbsoluteDiameter")).setText("50");
		((EditTextPreference) settings.findPreference("AbsoluteFontSize")).setText("20");

		JuegodepalabrasActivity game = newGame(dashboard);
		Screens.tap(game, 0, 0);
		assertTrue(sounds(game).wasResourcePlayed(R.raw.key_pressed));
		letter = Screens.letter(game, 0, 0);
		float density = game.getResources().getDisplayMetrics().density;
		// Sizes are given in density-independent units: with a density of 1.5, 50 becomes 75
		// pixels.
		assertEquals(Math.round(50 * density), letter.getLayoutParams().width);
		assertEquals(Math.round(20 * density), Math.round(letter.getTextSize()));
	}
}
