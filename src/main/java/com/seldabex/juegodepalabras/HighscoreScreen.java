/*
 * Shows the saved high scores for the current game mode, one inflated row per filled slot, and a
 * placeholder text when none are filled. The list is reloaded from the file on every creation, and
 * a FlurryAgent session wraps the screen's visible time unless debug is set.
 */
package com.seldabex.juegodepalabras;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

public class HighscoreScreen extends Activity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.highscore_screen);
		
		TextView modeText = (TextView) findViewById(R.id.highscore_mode);
		modeText.setText("Modo " + JuegoDePalabrasApp.getMode().getName());
		
		HighScoreManager.loadHighscores(this);
		
		showHighScores();
	}
	
	private void showHighScores(){
		LinearLayout mainLayout = (LinearLayout)findViewById(R.id.highscore_layout);
		// Stays true only if every slot still has level -1, the mark of an unused entry.
		boolean allHighscoresUnitialized = true;
		for (int i = 0; i < HighScoreManager.highScores.length; i++){
			showHighScore(i, mainLayout);
			if (HighScoreManager.highScores[i].getLevel() != -1){
				allHighscoresUnitialized = false;
			}
		}
		if (allHighscoresUnitialized){
			((TextView)findViewById(R.id.highscore_text)).setVisibility(View.VISIBLE);
		}

	}
	
	private void showHighScore(int index, LinearLayout mainLayout){
		if (HighScoreManager.highScores[index].getLevel() != -1){
			// Inflated with the parent for layout parameters but not attached, then added by hand;
			// the row layout must hold the position text first and the score text second.
			LinearLayout row = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.styled_highscore, mainLayout, false);
			mainLayout.addView(row);

			TextView position = (TextView)row.getChildAt(0);
			// Shown ranks start at 1.
			position.setText(""+(index+1));

			TextView score = (TextView)row.getChildAt(1);
			score.setText("Puntuación: " + HighScoreManager.highScores[index].getScore() + " Nivel: " + HighScoreManager.highScores[index].getLevel()+
						  "\n" + HighScoreManager.highScores[index].getShortDate());
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		if (!JuegoDePalabrasApp.debug){
			FlurryAgent.onStartSession(this, JuegoDePalabrasApp.FLURRY_KEY);
			FlurryAgent.logEvent("Start HighScoreScreen");
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if (!JuegoDePalabrasApp.debug){
			FlurryAgent.logEvent("End HighScoreScreen");
			FlurryAgent.onEndSession(this);
		}
	}
}
