/*
 * Application object for state shared across the game: the current game mode used by saving and
 * high scores, the Scoreloop setup tied to the app's lifetime, and a word list built on first
 * request.
 */
package com.seldabex.juegodepalabras;

import android.app.Application;

import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

public class JuegoDePalabrasApp extends Application {
	
	public static final String FLURRY_KEY = "YOUR_FLURRY_API_KEY";
	public static boolean debug = false;
	
	private static final String SCORELOOP_ID = "YOUR_SCORELOOP_GAME_SECRET";
	
	private ValidWords validWords = null;

	static GameMode gameMode = GameMode.NORMAL;
	
	public static GameMode getMode(){return gameMode;}
	
	public static void setGameMode(GameMode newValue){
		gameMode = newValue;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		ScoreloopManagerSingleton.init(this, SCORELOOP_ID);
	}
	@Override
	public void onTerminate() {
		super.onTerminate();
		ScoreloopManagerSingleton.destroy();
	}
	ValidWords getValidWords(){
		if (validWords == null){
			// Created on the first call and reused on every later one.
			validWords = new ValidWords(getApplicationContext());
		}
		return validWords;
	}
}
