/*
 * Main menu of the game. onCreate shows a one-time welcome or what's-new dialog, refreshes the
 * high-score file name, wires six buttons and loads the ad banner. onStart checks again whether a
 * saved game exists, so Resume appears only when there is one. onStart and onStop also bracket the
 * visible period with a Flurry session unless in debug. onClick maps each button to an activity.
 * New game and local high scores both go to ActivityChooseMode, with a DESTINATION extra telling
 * it where to continue after a level is picked.
 */
package com.seldabex.juegodepalabras;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bugsense.trace.BugSenseHandler;
import com.flurry.android.FlurryAgent;
import com.scoreloop.client.android.ui.EntryScreenActivity;

public class DashboardActivity extends Activity implements View.OnClickListener{

	
	//--------------------------------- messages to display
	
	private static String NEW_PLAYER_MESSAGE = "¡Bienvenido a Juego de Palabras!\n\nHaz palabras con letras adyacentes (¡vale cualquier sentido y las diagonales!). Pulsa dos veces en la última letra para acabar la palabra.\n\nLas palabras deben tener al menos tres letras. Consulta la pantalla de instrucciones para más detalles.";
	
	/**
	 * Change notes shown once, when the installed version code rises above the last one recorded
	 * in preferences.
	 */
	private static String NEW_VERSION_MESSAGE = "Cambios en la versión 1.3.1:" +
			"\n\n- Mejora en el cálculo del tamaño automático de los botones para algunos dispositivos." +
			"\n\n- Arreglado un fallo en el nombre de los modos en Scoreloop." +
			
			"\n\nCambios en la versión 1.3.0:" +
			"\n\n- Introducción de efectos de sonido. Es necesario activarlos en las opciones." +
			"\n\n- Posibilidad de comparar puntuaciones enviándolas a Scoreloop" +
			
			"\n\nCambios en la versión 1.2.0:" +
			"\n\n- Introducción de tres modos de juevo: fácil, normal (similar al que había antes) y difícil." +
			"\n\n- Evitar que se apague la pantalla mientras se está jugando." +
			"\n\n- Más palabras reconocidas, entre ellas \"diez\"." +
			
			"\n\nCambios en la versión 1.1.1:" +
			"\n\n- Error al calcular el tamaño de los botones arreglado." +
			"\n\n- Nuevas palabras." +
			
			"\n\nCambios en la versión 1.1.0" +
			"\n\n- Nueva forma de calcular el tamaño de los botones para que se adapte mejor automáticamente a distintos tamaños de pantalla." +
			"\n\n- Nueva pantalla de opciones para poder seleccionar manualmente un tamaño si no te gusta el seleccionado automáticamente." +
			"\n\n- Mejoras en las instrucciones." +
			"\n\n- No se muestran puntuaciones cuando no se ha jugado." +
			"\n\n- Nuevas palabras." +
			"\n\n";
	//---------------------------------------------------------------------
	
	 @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard);
        
        BugSenseHandler.setup(this, "YOUR_BUGSENSE_API_KEY");
        
        showNewVersionMessage();
        
        // Runs on every creation, before any high-score screen can be opened from this menu.
        HighScoreManager.updateFileName(this);
        
        Button resumeButton = (Button) findViewById(R.id.dashboard_resume_game);
        resumeButton.setOnClickListener(this);
        
        Button newGameButton = (Button) findViewById(R.id.dashboard_new_game);
        newGameButton.setOnClickListener(this);
        
        Button localHighScoresButton = (Button) findViewById(R.id.dashboard_local_high_scores);
        localHighScoresButton.setOnClickListener(this);
        
        Button globalHighScoresButton = (Button) findViewById(R.id.dashboard_global_high_scores);
        globalHighScoresButton.setOnClickListener(this);
        
        Button instructionsButton = (Button) findViewById(R.id.dashboard_instructions);
        instructionsButton.setOnClickListener(this);
        
        Button preferencesButton = (Button) findViewById(R.id.dashboard_preferences);
        preferencesButton.setOnClickListener(this);
        
        insertBanner();
        
    }
	 
	 
	 
	 private void insertBanner(){
			
			AdManager ad = new AdManager(this, R.id.dashboard_banner);
			ad.setRandomAd();
			
	 }
	 
	 /**
	  * Called from onStart rather than onCreate, so returning here after a game was saved,
	  * finished or discarded updates the button.
	  */
	 private void handleResumeGame(){
		 
		 Button resumeButton = (Button) findViewById(R.id.dashboard_resume_game);
		 
		 if(!GameState.isSaved(this))
			 resumeButton.setVisibility(View.GONE);
		 else
			 resumeButton.setVisibility(View.VISIBLE);
		 
	 }
	 
	 private void showNewVersionMessage(){
		 
		 String msg = null;
		 
		 int thisVersion = getThisVersionCode();
		 
		 JuegoDePalabrasPreferences prefs = new JuegoDePalabrasPreferences(this);
		 int lastVersionShown = prefs.getLastVersionCodeShown();
		 
		 // A stored 0 means no dialog was ever shown, so a first run gets the welcome text.
		 // Otherwise a higher installed version gets the change notes, and an equal or lower one
		 // gets nothing. Example: stored 0 on first run shows the welcome and saves, say, 12; a
		 // later install with code 13 shows the change notes once.
		 if(lastVersionShown==0){
			 
			 msg = NEW_PLAYER_MESSAGE;
			 
		 }else if(thisVersion > lastVersionShown){
			 
			 msg = NEW_VERSION_MESSAGE;
			 
		 }
		 
		 if(msg!=null){
		 
			 AlertDialog.Builder builder = new AlertDialog.Builder(this);
			 builder.setMessage(msg);
			 // Cannot be dismissed with Back; only OK closes it.
			 builder.setCancelable(false);
			 builder.setPositiveButton(android.R.string.ok,
					 new DialogInterface.OnClickListener() {
						 public void onClick(DialogInterface dialog, int id) {
							 dialog.dismiss();
						 }
					 });
			 AlertDialog alert = builder.create();
			 alert.show();
			 
			 // Saved as soon as the dialog is shown, not when OK is pressed, so each message is
			 // recorded as shown once it appears.
			 prefs.saveLastVersionCodeShown(thisVersion);
			 
		 }  
	 }
	 
	 /**
	  * Returns -1 if the package lookup throws. That value never exceeds a positive stored
	  * version, so no change notes follow from it.
	  */
	 public int getThisVersionCode(){
			
			Context context = getApplicationContext();
			int versionCode = -1;
			 
			try{
				versionCode = context.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			}catch(PackageManager.NameNotFoundException e){}
			
			return versionCode;
		}
	 
	 @Override
	 protected void onStart(){
	 	 
	 	 super.onStart();

		 handleResumeGame();
		 
		 // Opened in onStart and closed in onStop, so the analytics session matches the time the
		 // menu is visible.
		 if(!JuegoDePalabrasApp.debug){
			 FlurryAgent.onStartSession(this, JuegoDePalabrasApp.FLURRY_KEY);
			 FlurryAgent.logEvent("Start dashboard");
		 }

	 }
	 
	 @Override
	 protected void onStop(){
		 
		 super.onStop();
		 
		 if(!JuegoDePalabrasApp.debug){
			 FlurryAgent.logEvent("End dashboard");
			 FlurryAgent.onEndSession(this);
		 }
	 }
	

	public void onClick(View v) {
		
		Class<?> activityClass = null;
		
		switch(v.getId()){

	        case R.id.dashboard_resume_game:
	        	activityClass = JuegodepalabrasActivity.class;
	        	break;
	        case R.id.dashboard_new_game:
	        	activityClass = ActivityChooseMode.class;
	        	break;
	        case R.id.dashboard_local_high_scores:
	        	activityClass = ActivityChooseMode.class;
	        	break;
	        case R.id.dashboard_global_high_scores:
	        	activityClass = EntryScreenActivity.class;
	        	break;
	        case R.id.dashboard_instructions:
	        	activityClass = InstructionsActivity.class;
	        	break;
	        case R.id.dashboard_preferences:
	        	activityClass = SettingsActivity.class;
	        	break;
			
		}
        
		// Only the two buttons that share ActivityChooseMode get a DESTINATION extra; every other
		// target receives a plain intent.
		Intent intent = new Intent(getApplicationContext(), activityClass);
        
		if(v.getId()==R.id.dashboard_new_game){
			intent.putExtra(ActivityChooseMode.DESTINATION, ActivityChooseMode.GO_TO_NEW_GAME);
		}
		if(v.getId()==R.id.dashboard_local_high_scores){
			intent.putExtra(ActivityChooseMode.DESTINATION, ActivityChooseMode.GO_TO_HIGH_SCORE);
		}
		
        // The dashboard is not finished, so Back from any launched screen returns here and onStart
        // refreshes the Resume button.
        startActivity(intent);
        
	}
	 
	 
	 

}
