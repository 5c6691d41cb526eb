/*
 * Shows the game instructions from a bundled HTML asset in a WebView, and wraps the screen's
 * visible time in a FlurryAgent session unless debug is set.
 */
package com.seldabex.juegodepalabras;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;

import com.flurry.android.FlurryAgent;

public class InstructionsActivity extends Activity{
	
	@Override
	public void onStart() {
		super.onStart();
		if (!JuegoDePalabrasApp.debug){
			// Opened here and ended in onStop, so each session started is closed.
			FlurryAgent.onStartSession(this, JuegoDePalabrasApp.FLURRY_KEY);
			FlurryAgent.logEvent("Start instructions");
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if (!JuegoDePalabrasApp.debug){
			FlurryAgent.logEvent("End instructions");
			FlurryAgent.onEndSession(this);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.instructions);
		
        // Load the html content
        WebView wv = (WebView) findViewById(R.id.instructions_webview);
        wv.loadUrl("file:///android_asset/instructions/instructions.html");
        // Transparent, so the layout background shows through.
        wv.setBackgroundColor(Color.TRANSPARENT);
	}
}
