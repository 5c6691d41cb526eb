/*
 * Thin wrapper over the app's default SharedPreferences for the game count, the last version
 * message shown, the size mode, sounds, and the absolute button diameter and font size. Each
 * getter reads the store afresh and each saver commits one key at once, so values are shared with
 * any other code using the same store.
 */
package com.seldabex.juegodepalabras;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class JuegoDePalabrasPreferences{
	private static final String GAME_COUNT = "GameCount";
	private static final String LAST_VERSION_CODE_SHOWN = "NewVersionMessage";
	private static final String USE_ABSOLUTE_SIZES = "UseAbsoluteSizes";
	private static final String USE_SOUNDS = "UseSounds";
	private static final String ABSOLUTE_DIAMETER = "AbsoluteDiameter";
	private static final String ABSOLUTE_FONT_SIZE = "AbsoluteFontSize";

	private Context context;
	
	public JuegoDePalabrasPreferences(Context context){
		this.context = context;
	}
	
	private SharedPreferences getSharedPreferences(){
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	public int getLastVersionCodeShown(){
		// 0 when nothing has been saved yet.
		return getSharedPreferences().getInt(LAST_VERSION_CODE_SHOWN, 0);
	}

	public int getGameCount(){
		return getSharedPreferences().getInt(GAME_COUNT,0);
	}

	public void saveGameCount(int newValue){
		SharedPreferences.Editor editor = getSharedPreferences().edit();		
		editor.putInt(GAME_COUNT, newValue);
		// commit writes synchronously, so a read right after sees the new value.
		editor.commit();
	}
	
	public void saveLastVersionCodeShown(int versionCode){
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor.putInt(LAST_VERSION_CODE_SHOWN, versionCode);
		editor.commit();
	}
	
	public boolean useAbsoluteSizes(){
		return getSharedPreferences().getBoolean(USE_ABSOLUTE_SIZES, false);
	}

	public void saveUseAbsoluteSizes(boolean newValue){
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor.putBoolean(USE_ABSOLUTE_SIZES, newValue);
		editor.commit();
	}
	
	public boolean useSounds(){
		return getSharedPreferences().getBoolean(USE_SOUNDS, false);
	}

	public void saveUseSounds(boolean newValue){
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor.putBoolean(USE_SOUNDS, newValue);
		editor.commit();
	}
	
	public int getAbsoluteDiameter(){
		// Stored as a string and parsed here; the default "60" gives 60, and a non-numeric stored
		// value makes valueOf throw NumberFormatException.
		String value = getSharedPreferences().getString(ABSOLUTE_DIAMETER, "60"); 
		return Integer.valueOf(value);
	}
	
	public int getAbsoluteFontSize(){
		// Same string storage as the diameter, defaulting to 18.
		String value = getSharedPreferences().getString(ABSOLUTE_FONT_SIZE, "18");
		return Integer.valueOf(value);
	}
	
}
