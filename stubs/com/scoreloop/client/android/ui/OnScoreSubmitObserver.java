/*
 * Stand-in for Scoreloop's callback for a submitted score (Scoreloop, a game's leaderboard
 * server, can't be had here).
 */
package com.scoreloop.client.android.ui;

public interface OnScoreSubmitObserver {

	void onScoreSubmit(int status, Exception error);
}
