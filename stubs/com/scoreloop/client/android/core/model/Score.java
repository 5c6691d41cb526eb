/*
 * Stand-in for Scoreloop's score model (Scoreloop, a game's leaderboard server, can't be had
 * here): it holds what the game hands over.
 */
package com.scoreloop.client.android.core.model;

import java.util.Map;

public class Score {

	private final Double result;
	private Integer level;
	private Integer mode;

	public Score(Double result, Map<String, Object> context) {
		// Drops context, which Scoreloop keeps.
		this.result = result;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public void setMode(Integer mode) {
		this.mode = mode;
	}

	@Override
	public String toString() {
		return "result " + result + ", level " + level + ", mode " + mode;
	}
}
