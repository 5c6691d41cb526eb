/*
 * Stand-in for the Scoreloop client (Scoreloop, a game's leaderboard server, can't be had here).
 * A score handed to it is written to the device log, and the registered observer gets the answer
 * at once.
 */
package com.scoreloop.client.android.ui;

import android.content.Context;
import android.util.Log;

import com.scoreloop.client.android.core.model.Score;

public final class ScoreloopManagerSingleton {

	/** The only answer the stand-in gives: the score was taken, with no server to rank it. */
	public static final int STATUS_TAKEN_BY_STAND_IN = 0;

	private static ScoreloopManagerSingleton instance;

	private OnScoreSubmitObserver observer;

	private ScoreloopManagerSingleton() {
	}

	public static void init(Context context, String gameSecret) {
		instance = new ScoreloopManagerSingleton();
	}

	public static void destroy() {
		instance = null;
	}

	public static ScoreloopManagerSingleton get() {
		return instance;
	}

	public void setOnScoreSubmitObserver(OnScoreSubmitObserver observer) {
		this.observer = observer;
	}

	/**
	 * Unlike Scoreloop, this ignores submitLocallyOnly and contacts no server.
	 */
	public void onGamePlayEnded(Score score, Boolean submitLocallyOnly) {
		Log.i("Scoreloop", "score submitted: " + score);
		if (observer != null) {
			observer.onScoreSubmit(STATUS_TAKEN_BY_STAND_IN, null);
		}
	}
}
