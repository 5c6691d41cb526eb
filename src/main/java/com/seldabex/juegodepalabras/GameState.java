/*
 * Holds the running game's scores, level, timing, longest word and letter board, and keeps them in
 * a private text file, one value per line. save writes the fields through saveAll and load reads
 * them back through loadAll in the same order, so the two lists must change together. The board is
 * one line of letters indexed by column and row, and the last line sets the app-wide game mode on
 * load.
 */
package com.seldabex.juegodepalabras;

import android.content.Context;
import android.widget.Button;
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
import java.util.HashMap;

/**
 * Esta clase almacena todos los datos y estados que definen una partida. Una
 * partida puede guardarse en un fichero interno para poder recuperar partidas
 * anteriores.
 * <p>
 * Esta clase se cargara desde el fichero FILENAME y se almacenara en el
 * mismo fichero.
 */
public class GameState {
	/**
	 * Name of the single file in private storage that save writes, load reads, and isSaved and
	 * deleteGameStateFile check and remove.
	 */
	static final String	FILENAME = "game_state";

	/**
	 * Not written by save or read by load, so after a restore it keeps whatever value it had,
	 * which is empty right after construction.
	 */
	private String				currentWord; // lo que tenemos escrito en el
											// editor

	private String				longestWord; // nuestra palabra mas larga en esta
											// partida
	private int					totalScore;
	private int					levelScore;
	private int					scoreForNextLevel;
	private int					level;

	private int					wordsSpelled = 0;
	private long				startTime;
	private long				millisSpent;

	/**
	 * Shared with the caller, not copied: save reads the current button texts from it and load
	 * writes letters straight back onto those same buttons.
	 */
	private HashMap<Button,LetterButton> letterGrid;

	private Context				context;

	private static final int	FIRST_LEVEL_SCORE = 20;

	public GameState(Context context, HashMap<Button,LetterButton> letterGrid) {
		this.context = context;
		totalScore = 0;
		levelScore = 0;
		scoreForNextLevel = FIRST_LEVEL_SCORE;
		level = 1;
		wordsSpelled = 0;
		longestWord = "";
		currentWord = "";
		this.letterGrid = letterGrid;
	}

	public String getCurrentWord() {
		return currentWord;
	}

	public void setCurrentWord(String currentWord) {
		this.currentWord = currentWord;
	}

	public String getLongestWord() {
		return longestWord;
	}

	public void setLongestWord(String longestWord) {
		this.longestWord = longestWord;
	}

	public int getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(int totalScore) {
		this.totalScore = totalScore;
	}

	public int getLevelScore() {
		return levelScore;
	}

	public void setLevelScore(int levelScore) {
		this.levelScore = levelScore;
	}

	public int getScoreForNextLevel() {
		return scoreForNextLevel;
	}

	public void setScoreForNextLevel(int scoreForNextLevel) {
		this.scoreForNextLevel = scoreForNextLevel;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getWordsSpelled() {
		return wordsSpelled;
	}

	public void setWordsSpelled(int wordsSpelled) {
		this.wordsSpelled = wordsSpelled;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getMillisSpent() {
		return millisSpent;
	}

	public void setMillisSpent(long millisSpent) {
		this.millisSpent = millisSpent;
	}

	public void save() {
		BufferedWriter out = null;
		FileOutputStream fout;
		try {
			fout = context.openFileOutput(FILENAME, Context.MODE_PRIVATE);
			out = new BufferedWriter(new OutputStreamWriter(fout));
			saveAll(out);

		} catch (IOException e) {
			Toast t = Toast.makeText(context, "Error al guardar el estado del juego", Toast.LENGTH_SHORT);
			t.show();
		} finally {
			// Closing flushes the BufferedWriter, and out stays null when openFileOutput throws.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// ignored
				}
			}
		}
	}

	private void saveAll(BufferedWriter out) throws IOException {
		// The write order here is the file format read by loadAll, so a field added, removed or
		// moved here must be matched there.
		out.write(longestWord + "\n");
		out.write(totalScore + "\n");
		out.write(levelScore + "\n");
		out.write(scoreForNextLevel + "\n");
		out.write(level + "\n");
		out.write(wordsSpelled + "\n");
		out.write(startTime + "\n");
		out.write(millisSpent + "\n");
		out.write(letterGridAsString() + "\n");
		// Stores the enum position, so reordering the GameMode constants changes which mode an
		// older save restores.
		out.write(JuegoDePalabrasApp.getMode().ordinal() + "\n");
	}

	private String letterGridAsString() {
		// Each button's x + y*COLUMN_COUNT must fall in 0..size-1 exactly once, and each button
		// must show at least one character. With COLUMN_COUNT 5, the button at x=2, y=1 lands at
		// index 7.
		char[] result = new char[letterGrid.size()];

		for (LetterButton l : letterGrid.values()) {
			result[l.x+l.y*JuegodepalabrasActivity.COLUMN_COUNT]= l.button.getText().charAt(0);
		}
		return new String(result);
	}

	public void load() {
		BufferedReader in = null;
		try {
			FileInputStream fin = context.openFileInput(FILENAME);
			in = new BufferedReader(new InputStreamReader(fin));
			loadAll(in);
		} catch (FileNotFoundException e) {
			Toast t = Toast.makeText(context, "Error al recuperar el estado del juego: fichero no encontrado", Toast.LENGTH_SHORT);
			t.show();
		} catch (IOException e) {
			Toast t = Toast.makeText(context, "Error al recuperar el estado del juego: problema de lectura", Toast.LENGTH_SHORT);
			t.show();
		} catch (NumberFormatException e) {
			Toast t = Toast.makeText(context, "Error al recuperar el estado del juego: problema de lectura", Toast.LENGTH_SHORT);
			t.show();
		} finally {
			if (in != null){
				try {
					in.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}

	private void loadAll(BufferedReader in) throws IOException, NumberFormatException {
		// Fields are assigned as they are read, so a failure partway leaves the earlier ones
		// restored and the rest unchanged.
		longestWord = in.readLine();
		totalScore = Integer.parseInt(in.readLine());
		levelScore = Integer.parseInt(in.readLine());
		scoreForNextLevel = Integer.parseInt(in.readLine());
		level = Integer.parseInt(in.readLine());
		wordsSpelled = Integer.parseInt(in.readLine());
		startTime = Long.parseLong(in.readLine());
		millisSpent = Long.parseLong(in.readLine());
		readLetterGrid(in);
		// Leemos el modo de juego; si no se puede leer, se usa el modo normal
		try {
			// A missing line makes parseInt fail on null and an out-of-range ordinal throws in
			// values(); either way the mode falls back to NORMAL, so files without this line still
			// load.
			int modeOrdinal = Integer.parseInt(in.readLine());
			JuegoDePalabrasApp.setGameMode(GameMode.values()[modeOrdinal]);
		}catch (Exception e){
			JuegoDePalabrasApp.setGameMode(GameMode.NORMAL);
		}
	}

	private void readLetterGrid(BufferedReader in) throws IOException{
		String line = in.readLine();
		for (LetterButton l : letterGrid.values()) {
			// Mirror of letterGridAsString: the line must reach every button's x + y*COLUMN_COUNT
			// index.
			l.button.setText(""+line.charAt(l.x+l.y*JuegodepalabrasActivity.COLUMN_COUNT));
		}
		
	}
	
	public static boolean isSaved(Context context){
		File f = context.getFileStreamPath(FILENAME);
		return f.exists();
	}
	
	public static void deleteGameStateFile(Context context){
		File f = context.getFileStreamPath(FILENAME);
		f.delete();
	}
}
