/*
 * Keeps the top five scores for the current game mode in a shared static array, best first, and
 * stores them as one text line per entry in a private file named after the mode. loadHighscores
 * refills the array from that file, addScore inserts a new result in place, and saveHighscores
 * writes the array back, so a caller loads, adds, then saves.
 */
package com.seldabex.juegodepalabras;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Date;

public class HighScoreManager {
	static final String FILENAME = "highscores";
	static final int HIGHSCORE_COUNT = 5;
	static Highscore[] highScores = new Highscore[HIGHSCORE_COUNT];

	static {
		for (int i = 0; i < highScores.length; i++) {
			highScores[i] = new Highscore();
		}
	}

	public static void loadHighscores(Context context) {
		// Resetting first means a missing or unreadable file leaves default entries (score 0,
		// level -1); entries read before a failure are kept.
		resetHighscores();
		BufferedReader in = null;
		try {
			Log.d("JuegoDePalabras", "JuegoDePalabras: loading file " + getFileName());
			FileInputStream fin = context.openFileInput(getFileName());
			in = new BufferedReader(new InputStreamReader(fin));
			for (int i = 0; i < highScores.length; i++) {
				String line = in.readLine();
				highScores[i] = new Highscore(line);
			}
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} catch (NumberFormatException e) {
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				// ignored
			}
		}
	}
	
	private static void resetHighscores() {
		for (int i = 0; i < highScores.length; i++) {
			highScores[i] = new Highscore();
		}
	}

	private static String getFileName() {
		// One file per game mode; updateFileName moves the older single file to the NORMAL-mode
		// name.
		return FILENAME + "-" + JuegoDePalabrasApp.gameMode;
	}

	public static void updateFileName(Context context){
		File dir = context.getFilesDir();
		File oldFile = new File(dir,FILENAME);
		File newFile = new File(dir,FILENAME+"-"+GameMode.NORMAL);
		// renameTo returns false when the old file does not exist, so this also logs an error when
		// there was nothing to move.
		boolean noErrors = oldFile.renameTo(newFile);
		if (noErrors){
			Log.d("JuegoDePalabras", "JuegoDePalabras: file moved");
		} else {
			Log.d("JuegoDePalabras", "JuegoDePalabras: error moving file");
		}
	}

	public static void saveHighscores(Context context) {
		BufferedWriter out = null;
		try {
			FileOutputStream fout = context.openFileOutput(getFileName(), Context.MODE_PRIVATE);
			out = new BufferedWriter(new OutputStreamWriter(fout));
			for (int i = 0; i < highScores.length; i++) {
				out.write(highScores[i].toString() + "\n");
			}
		} catch (IOException e) {
			Toast t = Toast.makeText(context, "Error al guardar la puntuaci\u00f3n", Toast.LENGTH_SHORT);
			t.show();
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
				// ignored
			}
		}
	}

	// devuelve en que posicion del highscore se ha incluido
	public static int addScore(int score, int level, Date date) {
		int newHighScore = -1;
		for (int i = 0; i < highScores.length; i++) {
			// buscamos el primero que sea mas bajo que el que metemos
			if (highScores[i].getScore() < score) {
				newHighScore = i;
				// movemos los demas para abajo
				for (int j = highScores.length - 1; j > i; j--) {
					highScores[j] = highScores[j - 1];
				}
				highScores[i] = new Highscore(score, level, date);
				break;
			}
		}
		return newHighScore;
	}
}
