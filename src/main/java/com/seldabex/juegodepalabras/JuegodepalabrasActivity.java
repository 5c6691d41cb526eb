/*
 * Runs one timed game on a five-by-five grid of letter buttons: the player taps adjacent buttons
 * to build a word and taps the last letter again to submit it. The word list loads on a background
 * task, and the grid is built on the first window focus, once the layout has a size. newGame then
 * either restores a saved game or deals fresh letters, and starts a timer that ticks every second.
 * Each tap goes through keyPressed, which keeps the pressed buttons on a stack shared with
 * finishWord, discardWord and resetPressedButtons. Valid words add points through updateScore,
 * which may start a new level and restart its clock. When time runs out, endGame records the score
 * and hands the results to the next screen; pausing saves the game, and a resumed screen with a
 * save on file closes itself.
 */
package com.seldabex.juegodepalabras;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.Set;
import java.util.Stack;

public class JuegodepalabrasActivity extends Activity implements OnClickListener, AnimationListener {
	
	/**
	 * The grid is square. getRelativeDiameter counts ten margins, two for each of five buttons in a
	 * row, so changing this alone will not size the buttons right.
	 */
	public static final int ROW_COUNT = 5, COLUMN_COUNT = ROW_COUNT;
	
	/**
	 * True from onCreate until the word list finishes loading; onResume reads it so the screen
	 * does not close itself during that first load.
	 */
	boolean initializing = false;
	/**
	 * Set once the grid is built and dealt on the first window focus, so later focus changes do
	 * not build a second grid.
	 */
	boolean tableCreated = false;
	TextView scoreInfo = null;
	TextView newLevelInfo = null;
	
	/**
	 * Delay in ms before the first tick after newGame; later ticks come every 1000 ms from
	 * TimeUpdater.
	 */
	private static final int UPDATE_PERIOD = 100;
	private Handler timerHandler = new Handler();
	private Runnable updateTimeTask = new TimeUpdater();
	TextView timerLabel;

	/**
	 * Maps each grid button to its LetterButton, which carries the button's column and row for the
	 * adjacency test in keyPressed.
	 */
	HashMap<Button, LetterButton> letterGrid;
	/**
	 * Buttons of the word being built, oldest at the bottom and the last tap on top. keyPressed,
	 * finishWord, discardWord and animateButtons read it, and resetPressedButtons replaces it with
	 * an empty stack.
	 */
	Stack<Button> pressedButtons;
	
	private TextView currentWordView;
	private TextView scoreView;
	Random random;
	private Drawable notSelectedButtonDrawable;
	ValidWords validWords;
	GameState gameState;
	
	GameMode gameMode;
	
	private SoundManager soundManager;
	private JuegoDePalabrasPreferences preferences;
	
	private Drawable selectedButtonDrawable;
	
	/**
	 * Each tick derives the time left from the stored start time instead of counting down, so a
	 * restored start time, or one reset by newLevel, takes effect at once. For example, with an
	 * initial time of 120000 ms, 10000 ms added per level and level 3, the level lasts 140000 ms.
	 */
	private final class TimeUpdater implements Runnable {
		public void run() {
			// Drops any queued tick so that only one chain of ticks runs.
			timerHandler.removeCallbacks(updateTimeTask);
			final long startMs = gameState.getStartTime();
			final long levelLenghtMs = gameMode.getInitialTimeMs() + 
					(gameState.getLevel() - 1)*gameMode.getAddedMsPerLevel();
			final long nowMs = System.currentTimeMillis();
			
			long millis = levelLenghtMs - (nowMs - startMs);
			int seconds = (int)(millis / 1000);
	        int minutes = seconds / 60;
	        seconds = seconds % 60;
	         
	        if (millis < 1000 * 10)
	        	timerLabel.setTextColor(Color.RED);
	        else
	        	timerLabel.setTextColor(Color.WHITE);
	        	
	        // With under one whole second left, both minutes and seconds are 0, or negative once
	        // time has passed, so the game ends; for example, 800 ms left gives 0 and 0 and calls
	        // endGame.
	        if (minutes > 0 || seconds > 0) {
		        if ((seconds < 10))
		        	timerLabel.setText(minutes + ":0" + seconds);
		        else
		        	timerLabel.setText(minutes + ":" + seconds);
		        
		        // Ticks come about a second apart, so this one-second window fires the warning
		        // about once per level.
		        if (minutes == 0 && seconds < 20 && seconds >= 19)
		        	timeWarningAnimation();
		               
		        final long upTimeMs = SystemClock.uptimeMillis();
	            // Reschedules itself only while time remains; the endGame branch lets the chain
	            // stop.
	            timerHandler.postAtTime(this, upTimeMs + 1000);
	        }
	        else
	        	endGame();
		}
	}
	
	/**
	 * Starts the word load on a background task. The grid is not built here because the layout has
	 * no size yet.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        preferences = new JuegoDePalabrasPreferences(this);
        soundManager = new SoundManager();
        soundManager.initSounds(getBaseContext(), preferences);
        
        currentWordView = (TextView)findViewById(R.id.current_word);
        scoreView = (TextView)findViewById(R.id.score);
        timerLabel = (TextView)findViewById(R.id.timer);
        scoreInfo = (TextView)findViewById(R.id.score_info);
        newLevelInfo = (TextView)findViewById(R.id.new_level_info);
        insertBanner();
        
        gameMode = JuegoDePalabrasApp.getMode();
        
        initializing = true;
        new InitializeState().execute();
	}
	
	/**
	 * The grid waits for the first window focus because getRelativeDiameter reads the main
	 * layout's width and height, which are zero until layout has run.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		if (!tableCreated) {
			createButtonTable();
			newGame();
	        updateCurrentWord();
	        tableCreated = true;
		}
	}
	
	/**
	 * Loads the word list off the UI thread behind an indeterminate progress dialog; onPostExecute
	 * then runs on the UI thread, checks the result and refreshes the word line.
	 */
	private class InitializeState extends AsyncTask<Void, Void, Void> {

		private ProgressDialog progressDialog;
		
		@Override
		protected void onPreExecute() {
			progressDialog =	ProgressDialog.show(JuegodepalabrasActivity.this, "", // No title is shown
							"Leyendo palabras...",true);
		}
		
		@Override
		protected Void doInBackground(Void... arg0) {
			JuegoDePalabrasApp app = (JuegoDePalabrasApp) getApplicationContext();
			validWords = app.getValidWords();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			checkValidWords();
			// The grid may already be dealt by now, so the word line is refreshed once the list
			// exists; updateCurrentWord skips its work while validWords is null.
			updateCurrentWord();
			initializing = false;
		}

		/**
		 * STATUS_OK means loaded. Any other value shows a blocking dialog that closes the activity.
		 * An unlisted status still shows the dialog, with an empty error line.
		 */
		private void checkValidWords() {
			int status = validWords.getStatus();
			if (status != ValidWords.STATUS_OK) {
				String errMsg = "";
				switch (status)
				{
				case ValidWords.STATUS_UNINITIALIZED:
					errMsg = "Error: palábras válidas sin inicializar.";
					break;
				case ValidWords.STATUS_OPEN_ERROR:
					errMsg = "Error abriendo el fichero de palabras válidas.";
					break;
				case ValidWords.STATUS_READING_ERROR:
					errMsg = "Error al leer el fichero de palabras válidas.";
					break;
				}
				showErrorMessage(errMsg);
			}
		}

		/**
		 * setCancelable(false) keeps the back key from dismissing the dialog, so the only way out
		 * is Cerrar, which finishes the activity.
		 */
		private void showErrorMessage(String errMsg) {
			String s = errMsg + "\n\n" +
			"Envía un mensaje a soporte@mail.example si quieres que se te notifique " +
			"cuando se arregle el error.";
			AlertDialog.Builder builder = new AlertDialog.Builder(JuegodepalabrasActivity.this);
			builder.setMessage(s).setCancelable(false)
			       .setPositiveButton("Cerrar", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                dialog.cancel();
			                finish();
			           }
			       });
			AlertDialog alert = builder.create();
			alert.show();
			// The message view exists only once the dialog is shown, so it is centred after
			// show().
			TextView messageText = (TextView)alert.findViewById(android.R.id.message);
			messageText.setGravity(Gravity.CENTER);
		}	
	}

	private void insertBanner() {
		AdManager adManager = new AdManager(this, R.id.main_banner);
		adManager.autohide();
		adManager.setRandomAd();
	}
	
	/**
	 * A saved game wins over a fresh deal. Its letters and scores are loaded, and the start time
	 * is set back by the time already spent so the clock continues where it stopped; for example,
	 * 50000 ms spent puts the start 50 s in the past. The save file is then removed so it loads
	 * only once.
	 */
	private void newGame() {
		gameState = new GameState(this, letterGrid);

		if (GameState.isSaved(this)) {
			gameState.load();
			// load sets the saved game's mode, which this screen read before the save was loaded.
			gameMode = JuegoDePalabrasApp.getMode();
			gameState.setStartTime(System.currentTimeMillis() - gameState.getMillisSpent());
			GameState.deleteGameStateFile(this);
		}
		else {
			gameState.setStartTime(System.currentTimeMillis());
			resetAllButtons();
		}
		
		// Removing any queued tick first keeps a second chain of ticks from starting.
		timerHandler.removeCallbacks(updateTimeTask);
		timerHandler.postDelayed(updateTimeTask, UPDATE_PERIOD);
		updateScore(0); // Necesario para mostrar puntuación y nivel actuales.
		loadHighscores();
	}

	/**
	 * Stops the timer, records the score, and only then starts the results screen.
	 */
	protected void endGame() {
    	timerHandler.removeCallbacks(updateTimeTask);
    	
    	soundManager.playSound(SoundManager.GAME_FINISHED);
    	HashMap<String, String> parameters = new HashMap<String, String>();
    	if (!JuegoDePalabrasApp.debug) {
    		parameters.put("TotalScore", "" + gameState.getTotalScore());
            FlurryAgent.logEvent("GameFinished", parameters);
    	}
            
    	int newHighScore = HighScoreManager.addScore(gameState.getTotalScore(), 
    			gameState.getLevel(), new Date());
    	
    	String highScoreMsg = "";
    	// Only a non-negative result from addScore shows a place, read as 0-based, so 0 is shown
    	// as Puesto 1.
    	if (newHighScore >= 0)
    		highScoreMsg = "\n¡Puesto " + (newHighScore + 1) + " entre las mejores " +
    				"puntuaciones del modo " + JuegoDePalabrasApp.getMode().getName() + "!";
    	
    	// Saved after addScore so the file holds the new entry.
    	saveHighscores();
    	
    	Intent i = new Intent(getApplicationContext(), GameFinishedActivity.class);
        i.putExtra(GameFinishedActivity.EXTRA_SCORE, gameState.getTotalScore());
        i.putExtra(GameFinishedActivity.EXTRA_LEVEL, gameState.getLevel());
        i.putExtra(GameFinishedActivity.EXTRA_LONGEST_WORD, gameState.getLongestWord());
        i.putExtra(GameFinishedActivity.EXTRA_WORDS_SPELT, gameState.getWordsSpelled());
        i.putExtra(GameFinishedActivity.EXTRA_HIGH_SCORE_MSG, highScoreMsg);
        startActivity(i);
        overridePendingTransition(R.anim.game_finished_in, R.anim.game_finished_out);
        // The results screen takes this board's place: its "main menu" and "new game" just finish.
        finish();
	}
	
	@Override
	protected void onPause() {      
	    super.onPause();
	    // No tick may run while the screen is paused.
	    timerHandler.removeCallbacks(updateTimeTask);
	    
	    final long nowMs = System.currentTimeMillis();
	    // Saves only when no save exists yet, so a later pause cannot overwrite the elapsed time
	    // of an earlier save, and only once the grid has dealt a game: until the words load there
	    // is none.
	    if (gameState != null && !GameState.isSaved(this)) {
		    gameState.setMillisSpent(nowMs - gameState.getStartTime());
	    	gameState.save();
	    }
	}

	@Override
	protected void onResume() {
	    super.onResume();
	    
	    // After the word list loads, a save on file means onPause stored this game, so the screen
	    // closes instead of continuing. The first onResume, which runs during loading, is skipped
	    // so that newGame can restore an earlier save.
	    if (GameState.isSaved(this) && !initializing)
	    	finish();
	  }

	@Override
	protected void onStart() {
		super.onStart();
		
		if (!JuegoDePalabrasApp.debug) {
			FlurryAgent.onStartSession(this, JuegoDePalabrasApp.FLURRY_KEY);
			FlurryAgent.logEvent("Start JuegoDePalabras");
		}
		
		// Create random letter generator
		random = new Random();
		// A fresh map and stack on each start; createButtonTable fills the map.
		letterGrid = new HashMap<Button, LetterButton>();
		pressedButtons = new Stack<Button>();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		if (!JuegoDePalabrasApp.debug) {
			FlurryAgent.logEvent("End JuegoDePalabras");
			FlurryAgent.onEndSession(this);
		}
	}

	private void saveHighscores() {
		HighScoreManager.saveHighscores(this);
	}

	private void loadHighscores() {
		HighScoreManager.loadHighscores(this);
	}

	/**
	 * Deals a random letter to every button and empties the word stack; this deal skips the vowel
	 * check used after a word.
	 */
	private void resetAllButtons() {
		Set <Button> letters = letterGrid.keySet();
        Object []buttons = letters.toArray();
        for (int i = 0; i < buttons.length; i++) {
        	Button b = (Button)buttons[i];
			String letter = getRandomLetter();
			b.setText(letter);
			b.setGravity(Gravity.CENTER);
			b.setBackgroundDrawable(notSelectedButtonDrawable);
        }
        pressedButtons = new Stack<Button>();
	}
	
	/**
	 * frequencies holds cumulative thresholds out of 1000, one per letter, in ascending order; the
	 * first threshold above the random number picks the letter. For example, with the letter
	 * table, 200 passes 168 but not 287, so i is 1 and the result is E. The last threshold is
	 * 1000, so i stays inside letters.
	 */
	private String getRandomElement(String letters, int []frequencies)
	{
		int randomNumber = random.nextInt(1000);
		int i = 0;
		while (i < frequencies.length && randomNumber >= frequencies[i])
			i++;
	
		return letters.substring(i,i+1).toUpperCase();
	}

	/**
	 * Each letter's share in thousandths is its threshold minus the one before it: A gets 168, and
	 * E gets 119 (287 - 168).
	 */
	private String getRandomLetter() {
		return getRandomElement("aesrioncdltmubpgfvhzjqñxykw", 
				// Letters       aesrio nc    dltmub  pgfvhz  jqñxyk   w
				new int[] {168,287,382,476,549,617,678,719,758,798,837,869,895,917,938,952,
						    961,969,978,985,992,995,996,997,998,999    ,1000});
	}
	
	/**
	 * A and E each get 300 in 1000, and I, O and U get 150 each.
	 */
	private CharSequence getRandomVowel() {
		return getRandomElement("aeiou", new int[] {300,600,750,900,1000});// Letters aeiou
	}
	
	/**
	 * Matches only upper-case letters, since getRandomElement upper-cases whatever it deals.
	 */
	private boolean isVowel(char c) {
		return (c == 'A' || c == 'E' || c == 'I' || c == 'O' || c == 'U');
	}

	/**
	 * Builds ROW_COUNT by COLUMN_COUNT buttons with empty text; letters come later from
	 * resetAllButtons or a loaded game. A single LayoutParams object sizes every button.
	 */
	private void createButtonTable() {
		TableLayout table = new TableLayout(this);
		table.setPadding(1, 1, 1, 1);
		table.setLayoutParams(new TableLayout.LayoutParams(
				 		  ViewGroup.LayoutParams.WRAP_CONTENT, 
			              ViewGroup.LayoutParams.WRAP_CONTENT, 17.0f));
		table.setGravity(Gravity.CENTER);
		
		// Reading drawables
		notSelectedButtonDrawable = getResources().getDrawable(R.drawable.normal_button);
		selectedButtonDrawable = getResources().getDrawable(R.drawable.pushed_button);
		
		final int marginInPx = getMargin();
		
		final int diameter = getDiameter();
		
		final int buttonFontSize = getButtonFontSize(diameter);

		TableRow.LayoutParams params = new TableRow.LayoutParams(diameter, diameter);
		params.setMargins(marginInPx, marginInPx, marginInPx, marginInPx);
	    
		for (int r = 0; r < ROW_COUNT; r++) {
	        TableRow tr = new TableRow(this);
	        for (int c = 0; c < COLUMN_COUNT; c++) {
				String key = "";
				
				Button b = new Button(this);
				b.setText(key);
				b.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonFontSize);
				b.setOnClickListener(this);
				b.setBackgroundDrawable(notSelectedButtonDrawable);
				b.setTextColor(Color.WHITE);
				tr.addView(b, params);
				
				// The LetterButton keeps column c and row r for the adjacency test.
				LetterButton letterButton = new LetterButton(b, c, r);
				letterGrid.put(b, letterButton);
	        }
			
	        table.addView(tr);
		}
		
		TableLayout main = (TableLayout)findViewById(R.id.buttonTable);
		main.addView(table);
	}

	/**
	 * Relative mode makes the text 40% of the button, so a 95 px button gets 38 px text.
	 */
	private int getButtonFontSize(final int diameter) {
		return preferences.useAbsoluteSizes() ? dpToPx(preferences.getAbsoluteFontSize()) : 
			(int)(diameter / 2.5f);
	}

	private int getMargin() {
		return preferences.useAbsoluteSizes() ? dpToPx(2) : 2;
	}

	private int getDiameter() {
		return preferences.useAbsoluteSizes() ? getAbsoluteDiameter() :
			getRelativeDiameter();
	} 

	private int getAbsoluteDiameter() {
		return dpToPx(preferences.getAbsoluteDiameter());
	}
	
	private int getRelativeDiameter() {
		final LinearLayout mainLayout = (LinearLayout)findViewById(R.id.main_layout);
		final int maxWidthPx = mainLayout.getWidth();
		final int maxHeightPx = mainLayout.getHeight() - getOtherViewsHeigthPx();
		
		final int availablePx = Math.min(maxHeightPx, maxWidthPx); 
		
		// Each of the five buttons has a margin on both sides, ten in all, plus 4 px of padding.
		// For example, with a 2 px margin, 500 px available gives (500 - 24) / 5 = 95 px.
		final int buttonSeparationPx = getMargin() * 10 + 4;
		
		return (availablePx - buttonSeparationPx) / COLUMN_COUNT;
	}
	
	private int getOtherViewsHeigthPx() {
		final WebView banner = (WebView)findViewById(R.id.main_banner);
		final LinearLayout infoLayout = (LinearLayout)findViewById(R.id.info_layout);
		return infoLayout.getHeight() + banner.getHeight();
	}
	
	/**
	 * Rounds to the nearest pixel: 5 dp at density 1.5 gives 7.5 + 0.5, so 8 px.
	 */
	public int dpToPx(int size){
	    float scale = getResources().getDisplayMetrics().density;
	    return (int) (size * scale + 0.5f);
	}
	
	public void onClick(View v) {
		Button b = (Button)v;
		keyPressed(b);
	}

	/**
	 * Compares the tapped button with the top two stacked buttons. Tapping the last button again
	 * submits the word, and tapping the one before it undoes the last letter. Any other button not
	 * yet in the word is added, and the whole word is discarded when that button is not adjacent
	 * to the last one. Tapping a button deeper in the word does nothing.
	 */
	private void keyPressed(Button b) {
		soundManager.playSound(SoundManager.KEY_PRESSED);
		
		CharSequence keyPressed = b.getText();
		Button lastButtonPressed = null; 
		// The top is popped so the entry below it can be peeked; each branch decides whether to
		// push it back.
		if (!pressedButtons.isEmpty())
			lastButtonPressed = pressedButtons.pop();
		
		Button secondToLastButtonPressed = null; 
		if (!pressedButtons.isEmpty())
			secondToLastButtonPressed = pressedButtons.peek();
		
		if (b == lastButtonPressed) {
			pressedButtons.push(lastButtonPressed);
			finishWord();
			updateCurrentWord();
		}
		else if (b == secondToLastButtonPressed) {
			// The last button stays popped. Each tap appended that button's one-letter text, so
			// dropping the final character undoes it.
			lastButtonPressed.setBackgroundDrawable(notSelectedButtonDrawable);
			String currentWord = gameState.getCurrentWord();
			gameState.setCurrentWord(currentWord.substring(0, currentWord.length() - 1));
			updateCurrentWord();
		}
		else
		{
			if (lastButtonPressed != null)
				pressedButtons.push(lastButtonPressed);
			
			if (!alreadyPressed(b)) {
				pressedButtons.add(b);
				b.setBackgroundDrawable(selectedButtonDrawable);
				
				gameState.setCurrentWord(gameState.getCurrentWord() + keyPressed);
				
				// The new letter is appended before the adjacency test, so a non-adjacent tap
				// discards the word including that letter.
				if ((lastButtonPressed != null) && !letterGrid.get(b).isAdyacent(letterGrid.get(lastButtonPressed))) {
					discardWord();
					updateCurrentWord();
				}
				else 
					updateCurrentWord();
			}
		}
	}

	/**
	 * Compares by identity, scanning from the bottom of the stack.
	 */
	private boolean alreadyPressed(Button b) {
		for (int i = 0; i < pressedButtons.size(); i++) {
			Button pb = pressedButtons.get(i);
			if (b == pb)
				return true;
		}
		return false;
	}

	/**
	 * Clears the word without changing any letters on the grid.
	 */
	private void discardWord() {
		soundManager.playSound(SoundManager.DISCARD_WORD);
		
		resetPressedButtons(false);
		
		gameState.setCurrentWord("");
	}

	/**
	 * Shows the word with its points in brackets when it is valid, for example its text followed
	 * by (6) for a word worth 6. Does nothing until both the word list and the game exist.
	 */
	private void updateCurrentWord() {
		if (validWords != null && gameState != null) {
			String scoreForWord = "";
			if (validWords.isValidWord(gameState.getCurrentWord()))
				scoreForWord = " (" + validWords.pointsForWord(gameState.getCurrentWord()) + ")";
			currentWordView.setText(gameState.getCurrentWord() + scoreForWord);		
		}
	}

	/**
	 * With changeLetter, each used button gets a new letter. The vowel count covers the whole grid
	 * and is taken again before each change, and a count no higher than the mode's minimum forces
	 * a vowel; for example, with a minimum of 4 and 4 vowels on the grid, the next button gets a
	 * vowel.
	 */
	private void resetPressedButtons(boolean changeLetter) {
		for (int i = 0; i < pressedButtons.size(); i++) {
			Button b = pressedButtons.get(i);
			b.setBackgroundDrawable(notSelectedButtonDrawable);
			if (changeLetter)
			{
				if (numberOfVowels() > gameMode.getMinNumberOfVowels())
					b.setText(getRandomLetter());
				else
					b.setText(getRandomVowel());
				b.setGravity(Gravity.CENTER);
			}
		}
	    pressedButtons = new Stack<Button>();
	}
	
	/**
	 * Reads the first character of every button, so each button needs non-empty text.
	 */
	private int numberOfVowels() {
		int number = 0;
		Set <Button> letters = letterGrid.keySet();
        Object []buttons = letters.toArray();
        for (int i = 0; i < buttons.length; i++) {
        	Button b = (Button)buttons[i];
			if (isVowel(b.getText().charAt(0)))
				number++;
        }
		return number;
	}

	/**
	 * Order matters here: the buttons animate before resetPressedButtons empties the stack, and
	 * the points and longest word are taken before the word is cleared. Letters change only after
	 * a valid word.
	 */
	private void finishWord() {
		boolean changeLetters = false; // Por defecto, no se cambian las letras
		if (validWords.isValidWord(gameState.getCurrentWord())) {
			animateButtons();
			soundManager.playSound(SoundManager.FINISH_WORD);
			
			int points = validWords.pointsForWord(gameState.getCurrentWord());
			updateScore(points);
			animateInfoScore(points);
			
			changeLetters = true;
			gameState.setWordsSpelled(gameState.getWordsSpelled() + 1);
			if ((gameState.getCurrentWord().length() > gameState.getLongestWord().length()))
				gameState.setLongestWord(gameState.getCurrentWord());
		}
		else {
			soundManager.playSound(SoundManager.DISCARD_WORD);
		}

		resetPressedButtons(changeLetters);
		
		gameState.setCurrentWord("");
	}

	/**
	 * The listener hides the label again when the animation ends.
	 */
	private void animateInfoScore(int points) {
		final Animation starAnim = AnimationUtils.loadAnimation(this, R.anim.info_score);
		starAnim.setAnimationListener(this);
		scoreInfo.setVisibility(View.VISIBLE);
		scoreInfo.setText(""+points);
		scoreInfo.startAnimation(starAnim); 
	}
	
	private void animateInfoNewLevel() {
		final Animation newLevelAnim = AnimationUtils.loadAnimation(this, R.anim.info_new_level);
		newLevelAnim.setAnimationListener(this);
		newLevelInfo.setVisibility(View.VISIBLE);
		newLevelInfo.setText("Nivel:\n" + gameState.getLevel());
		newLevelInfo.startAnimation(newLevelAnim);
		soundManager.playSound(SoundManager.LEVEL_UP);
	}

	private void animateButtons() {
		final Animation buttonAnim = AnimationUtils.loadAnimation(this, R.anim.dissapear_button);
		for (int i = 0; i < pressedButtons.size(); i++) {
			Button b = pressedButtons.get(i);
			b.startAnimation(buttonAnim); 
		}
	}
	
	private void timeWarningAnimation() {
		soundManager.playSound(SoundManager.TIME_WARNING);
		
		final Animation timeWarningAnim = AnimationUtils.loadAnimation(this, R.anim.time_warning);
		final TableLayout buttonTable = (TableLayout)findViewById(R.id.buttonTable);
		buttonTable.startAnimation(timeWarningAnim); 
	}

	/**
	 * At most one level is gained per word, and the level score restarts at 0, so points past the
	 * threshold do not carry over: 40 of 50 plus 15 gives a new level with 0 points.
	 */
	private void updateScore(int pointsForWord) {
		gameState.setTotalScore(gameState.getTotalScore() + pointsForWord);
		gameState.setLevelScore(gameState.getLevelScore() + pointsForWord);			
		if (gameState.getLevelScore() >= gameState.getScoreForNextLevel())
			newLevel();
		scoreView.setText("Puntos: " + gameState.getTotalScore() + " Nivel: " + 
				gameState.getLevel() + " (" + gameState.getLevelScore() + "/" + 
				gameState.getScoreForNextLevel() + ")");		
	}
	
	/**
	 * Raises the next threshold by the mode's increment and restarts the clock, so TimeUpdater
	 * times the new, longer level from now.
	 */
	private void newLevel() {
		gameState.setScoreForNextLevel(gameState.getScoreForNextLevel() + 
				gameMode.getPointsInLevelIncrement());
		gameState.setLevelScore(0);
		gameState.setLevel(gameState.getLevel()+1);
		gameState.setStartTime(System.currentTimeMillis());
		animateInfoNewLevel();
	}

	/**
	 * The end of either info animation hides both labels.
	 */
	public void onAnimationEnd(Animation animation) {
		scoreInfo.setVisibility(View.GONE);
		newLevelInfo.setVisibility(View.GONE);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
