package com.seldabex.juegodepalabras;

import android.widget.Button;

/**
 * A button of the letter grid with its place in it: x is the column and y the row.
 */
public class LetterButton {

	Button button;
	int x;
	int y;

	public LetterButton(Button button, int x, int y) {
		this.button = button;
		this.x = x;
		this.y = y;
	}

	/**
	 * True for the eight neighbours, diagonals included; a button is not its own neighbour.
	 */
	public boolean isAdyacent(LetterButton other) {
		// Only the same object is excluded; a different button at equal x and y counts as
		// adjacent.
		return other != this && Math.abs(x - other.x) <= 1 && Math.abs(y - other.y) <= 1;
	}
}
