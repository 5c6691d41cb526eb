/*
 * Difficulty presets: each constant fixes an id number, starting time, time added per level,
 * minimum vowel count and display name. The constructor takes seconds and stores milliseconds, so
 * NORMAL starts at 90,000 ms and adds 2,000 ms per level.
 */
package com.seldabex.juegodepalabras;

public enum GameMode {

	EASY(0,120,5,5,"Fácil"),
	NORMAL(1,90,2,2,"Normal"),
	HARD(2,60,0,1,"Difícil");
	
	int initialTimeMs;
	int addedMsPerLevel;
	int minNumberOfVowels;
	/**
	 * Numeric id (0, 1 or 2) sent to Scoreloop as the score mode.
	 */
	int number;
	String name;
	
	private GameMode(int number, int initialTimeSec, int addedSecPerLevel, int minVowels, String name){
		this.number = number;
		initialTimeMs = initialTimeSec * 1000;
		addedMsPerLevel = addedSecPerLevel * 1000;
		minNumberOfVowels = minVowels;
		this.name = name;
	}
	
	public int getInitialTimeMs(){
		return initialTimeMs;
	}
	
	public int getAddedMsPerLevel(){
		return addedMsPerLevel;
	}
	
	public int getMinNumberOfVowels(){
		return minNumberOfVowels;
	}
	
	public int getPointsInLevelIncrement(){
		// The same increment of 3 is returned for every mode.
		return 3;
	}
	
	public String getName(){
		return name;
	}
	
	public int getNumber(){
		return number;
	}
	
}
