/*
 * Stand-in for a Scoreloop screen (Scoreloop, a game's leaderboard server, can't be had here):
 * a plain activity that says what it is.
 */
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ShowResultOverlayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("Puntuación recibida por Scoreloop.");
		setContentView(text);
	}
}
