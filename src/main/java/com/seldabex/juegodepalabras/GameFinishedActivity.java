/*
 * Shows the results of a finished game, read from intent extras. It deletes the saved game so it
 * cannot be resumed. It offers buttons for a new game, the main menu and Scoreloop submission,
 * plus a store review prompt for experienced players. In onCreate it registers itself as
 * Scoreloop's submit observer and clears that in onDestroy. addToScoreLoop starts a submission,
 * and onScoreSubmit opens Scoreloop's result overlay when the submission reports back.
 */
package com.seldabex.juegodepalabras;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.ui.OnScoreSubmitObserver;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;
import com.scoreloop.client.android.ui.ShowResultOverlayActivity;

public class GameFinishedActivity extends Activity implements View.OnClickListener, OnScoreSubmitObserver{

	public static final String EXTRA_SCORE = "score";
	public static final String EXTRA_LEVEL = "level";
	public static final String EXTRA_LONGEST_WORD = "longestWord";
	public static final String EXTRA_WORDS_SPELT = "wordsSpelt";
	/**
	 * Optional extra; when null or empty, no line is appended under the score and level.
	 */
	public static final String EXTRA_HIGH_SCORE_MSG = "highScoreMsg";
	
	int score;
	int level;
	String longestWord;
	int wordsSpelt;
	String highScoreMsg;
	
	/**
	 * Set in onCreate; onClick compares against it to ignore early taps.
	 */
	long activityStartTimeMs;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.game_finished);

		activityStartTimeMs = System.currentTimeMillis();
		
		// Deleted straight away, so the dashboard hides Resume for a game that is over.
		GameState.deleteGameStateFile(this);
		
		score = getIntent().getExtras().getInt(EXTRA_SCORE);
		level = getIntent().getExtras().getInt(EXTRA_LEVEL);
		longestWord = getIntent().getExtras().getString(EXTRA_LONGEST_WORD);
		wordsSpelt = getIntent().getExtras().getInt(EXTRA_WORDS_SPELT);
		highScoreMsg = getIntent().getExtras().getString(EXTRA_HIGH_SCORE_MSG);
		
		// Resource labels followed by the raw numbers, with the optional high score message on its
		// own line below.
		String scoreMsg = getString(R.string.gfa_score) + score + getString(R.string.gfa_level) + level;
		if(highScoreMsg!=null && !highScoreMsg.isEmpty()){
			scoreMsg += "\n" + highScoreMsg;
		}
		
		TextView scoreText = (TextView) findViewById(R.id.game_finished_score);
		scoreText.setText(scoreMsg);
		
		TextView longestWordText = (TextView) findViewById(R.id.game_finished_longest_word);
		longestWordText.setText(getString(R.string.gfa_longest_word) + longestWord);
		
		TextView wordsSpeltText = (TextView) findViewById(R.id.game_finished_words_spelt);
		wordsSpeltText.setText(getString(R.string.gfa_words_found) + wordsSpelt);		
		
		ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(this);
		
		Button newGameButton = (Button) findViewById(R.id.game_finished_new_game);
        newGameButton.setOnClickListener(this);
		
        Button mainMenuButton = (Button) findViewById(R.id.game_finished_main_menu);
        mainMenuButton.setOnClickListener(this);
        
        Button addScoreloopButton = (Button) findViewById(R.id.game_finished_add_scoreloop);
        addScoreloopButton.setOnClickListener(this);
        
        prepareReviewButton();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The singleton outlives this screen: it must not call back a destroyed one.
		ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(null);
	}
	
	private void prepareReviewButton(){
		
		Context context = getApplicationContext();
		JuegoDePalabrasPreferences prefs = new JuegoDePalabrasPreferences(context);
		
		// Both tests are strict: at least 31 counted games and level 11 or more. Otherwise the
		// review button keeps its layout visibility and gets no click listener.
		if(prefs.getGameCount()>30 && level>10){
			Button reviewButton = (Button) findViewById(R.id.game_finished_review);
			reviewButton.setVisibility(Button.VISIBLE);
			reviewButton.setOnClickListener(this);
		}
	}

	public void onClick(View v) {
		
		long nowMs = System.currentTimeMillis();
		// Taps within 2000 ms of creation are dropped; for example, a tap at 1500 ms does nothing,
		// while one at 2000 ms is handled.
		if(nowMs - activityStartTimeMs < 2000)
			return;
		
		switch(v.getId()){

        case R.id.game_finished_new_game:
            Intent intent = new Intent(getApplicationContext(), JuegodepalabrasActivity.class);
            startActivity(intent);
            // Finishing keeps the results screen out of the back stack behind the new game.
            finish();
        	break;
        case R.id.game_finished_main_menu:
        	finish();
        	break;
        case R.id.game_finished_add_scoreloop:
        	addToScoreLoop();
        	break;
        case R.id.game_finished_review:
        	showReviewDialog();
        	break;
		
		}
        
	}
	
	private void addToScoreLoop(){
		
		Toast.makeText(this, getString(R.string.eg_sendng_scoreloop), Toast.LENGTH_SHORT).show();
		// The score is sent as a double with no context map. Level and the mode number let
		// Scoreloop keep separate boards per mode; the mode comes from JuegoDePalabrasApp, which
		// ActivityChooseMode sets.
		Score scoreForScoreloop = new Score(Double.valueOf(score), null);
		scoreForScoreloop.setLevel(level);
		scoreForScoreloop.setMode(JuegoDePalabrasApp.getMode().getNumber());
		// false asks the manager to submit beyond the local device too; the outcome arrives
		// through onScoreSubmit.
		boolean onlySubmitLocal = false;
		ScoreloopManagerSingleton.get().onGamePlayEnded(scoreForScoreloop, onlySubmitLocal);
		
	}

	/**
	 * Neither status nor error is inspected; the overlay opens for every outcome.
	 */
	public void onScoreSubmit(int status, Exception error) {
		
		Intent intent = new Intent(this, ShowResultOverlayActivity.class);
		 this.startActivity(intent);
		
	}
	
	private void showReviewDialog(){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 builder.setMessage(R.string.gfa_review_market);
		 builder.setPositiveButton(android.R.string.ok,
				 new DialogInterface.OnClickListener() {
					 public void onClick(DialogInterface dialog, int id) {
						 String myUri = "http://market.android.com/details?id=com.seldabex.juegodepalabras";
						 Intent intent = new Intent(Intent.ACTION_VIEW);
						 intent.setData(Uri.parse(myUri));
						 // Opens the store page through ACTION_VIEW, then closes the dialog.
						 startActivity(intent);
						 dialog.dismiss();
					 }
		 });
		 
		 builder.setNegativeButton(android.R.string.cancel,
				 new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int id) {
				 dialog.dismiss();
			 }
		 });
		 
		 AlertDialog alert = builder.create();
		 alert.show();
		 
	}

}
