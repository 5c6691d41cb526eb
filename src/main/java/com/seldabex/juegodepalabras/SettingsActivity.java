package com.seldabex.juegodepalabras;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Options screen; JuegoDePalabrasPreferences reads the values it stores.
 */
public class SettingsActivity extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defines the stored keys, such as UseSounds and AbsoluteDiameter, that this screen edits.
		addPreferencesFromResource(R.xml.preferences);
	}
}
