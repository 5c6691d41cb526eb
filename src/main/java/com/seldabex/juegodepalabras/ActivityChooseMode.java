/*
 * Lets the player pick a difficulty, then opens either the game screen or the high score screen,
 * depending on the DESTINATION extra the caller sets. onCreate reads that extra and wires the
 * three level buttons to onClick. onClick stores the chosen GameMode through JuegoDePalabrasApp
 * before starting the next screen, so that screen can read it. It then finishes, which removes the
 * chooser from the back stack.
 */
package com.seldabex.juegodepalabras;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public class ActivityChooseMode extends Activity implements View.OnClickListener{

	public static final String DESTINATION = "destination";
	public static final int GO_TO_NEW_GAME = 0;
	public static final int GO_TO_HIGH_SCORE = 1;
	
	/**
	 * Read once in onCreate; it decides both whether a game is counted and which screen follows
	 * the choice.
	 */
	int destination;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.choose_mode_screen);
		
		// The launching intent must carry extras with DESTINATION, as DashboardActivity puts them.
		destination = getIntent().getExtras().getInt(DESTINATION);
		
		Button easyButton = (Button) findViewById(R.id.choose_level_easy);
        easyButton.setOnClickListener(this);

        Button normalButton = (Button) findViewById(R.id.choose_level_normal);
        normalButton.setOnClickListener(this);

        Button hardButton = (Button) findViewById(R.id.choose_level_hard);
        hardButton.setOnClickListener(this);

        insertBanner();
		
	}

	private void insertBanner(){
		
		AdManager ad = new AdManager(this, R.id.choose_level_banner);
		ad.setRandomAd();
		
	}

	public void onClick(View v) {
		
		// Only a new game is counted and discards any saved game; the high score screen keeps it.
		if(destination == GO_TO_NEW_GAME){
			incrementGameCount();
			
			GameState.deleteGameStateFile(this);
		}
		
		// The mode is stored application-wide before the next activity starts, so that activity
		// sees the level chosen here.
		switch(v.getId()){
		
		case R.id.choose_level_easy:
			JuegoDePalabrasApp.setGameMode(GameMode.EASY);
			break;
			
		case R.id.choose_level_normal:
			JuegoDePalabrasApp.setGameMode(GameMode.NORMAL);
			break;

		case R.id.choose_level_hard:
			JuegoDePalabrasApp.setGameMode(GameMode.HARD);
			break;
			
		}
		
		Intent intent;
		
		// A missing int reads as 0, which is GO_TO_NEW_GAME; only GO_TO_HIGH_SCORE or other values
		// lead to the high score screen.
		if(destination == GO_TO_NEW_GAME)
			intent = new Intent(getApplicationContext(), JuegodepalabrasActivity.class);
		else
			intent = new Intent(getApplicationContext(), HighscoreScreen.class);
		
		startActivity(intent);
		
		// Finishing keeps this chooser out of the back stack, so Back from the next screen skips
		// it.
		finish();
		
	}


	private void incrementGameCount(){
		
		Context context = getApplicationContext();
		JuegoDePalabrasPreferences prefs = new JuegoDePalabrasPreferences(context);
		
		int gameCountInitialValue = prefs.getGameCount();
		
		prefs.saveGameCount(gameCountInitialValue+1);
		
		// The check uses the count from before this game. With 50 stored, this is game 51 and
		// GameCount=50 is logged. The >0 test keeps the very first game (0 % 50 == 0) from
		// logging, so events fire at 50, 100, 150 and so on.
		if(gameCountInitialValue%50 == 0 && gameCountInitialValue>0){
			
			HashMap<String,String> gameData = new HashMap<String,String>();
			// In debug builds the map is built but nothing is sent to Flurry.
			if(!JuegoDePalabrasApp.debug){
				gameData.put("GameCount", gameCountInitialValue+"");
				FlurryAgent.logEvent("50games",gameData);
			}
		}
	}

}
