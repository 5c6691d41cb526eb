/*
 * Loads six effects into a SoundPool, keyed by the class constants, and plays them at the music
 * stream's current volume when sound is enabled. initSounds must run before playSound.
 */
package com.seldabex.juegodepalabras;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager
{
	/**
	 * Keys into the sounds map, passed to playSound.
	 */
	public static final int KEY_PRESSED = 1, LEVEL_UP = 2, FINISH_WORD = 3, 
		   DISCARD_WORD = 4, GAME_FINISHED = 5, TIME_WARNING = 6;
	
	private SoundPool soundPool;
	private HashMap<Integer, Integer> sounds;
	private AudioManager audioManager;
	private Context context;
	private JuegoDePalabrasPreferences preferences;
	
	@SuppressLint("UseSparseArrays")
	public void initSounds(Context context, JuegoDePalabrasPreferences preferences)
	{
		this.context = context;
		this.preferences = preferences;
		
		// Up to 16 clips may sound at once.
		final int stream_count = 16;
		
		// Set up sound effects
		soundPool = new SoundPool(stream_count, AudioManager.STREAM_MUSIC, 0);
		sounds = new HashMap<Integer, Integer>();
		audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

		// Load sounds
		addSound(KEY_PRESSED, R.raw.key_pressed);
		addSound(LEVEL_UP, R.raw.level_up);
		addSound(FINISH_WORD, R.raw.finish_word);
		addSound(DISCARD_WORD, R.raw.discard_word);
		addSound(GAME_FINISHED, R.raw.game_finished);
		addSound(TIME_WARNING, R.raw.time_warning);
	}
	
	private void addSound(int index, int SoundID)
	{
		// The map stores the id that SoundPool.load returns for the resource.
		sounds.put(index, soundPool.load(context, SoundID, 1));
	}
	
	public void playSound(int index)
	{
		if (preferences.useSounds())
		{
			// Volume is the music stream's level as a fraction of its maximum, so 6 of 15 gives
			// 0.4; the clip plays once, at normal rate.
			float streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			streamVolume = streamVolume / (float)audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			soundPool.play(sounds.get(index), streamVolume, streamVolume, 1, 0, 1);
		}
	}

}
