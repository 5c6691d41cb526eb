/*
 * Fills a WebView banner inside an activity with a remote ad page, or with a fixed local HTML page
 * in debug builds or when loading fails. The constructor looks the view up, so it needs the
 * activity's layout to be set first. autohide must run before setRandomAd to stop any loading on
 * short screens.
 */
package com.seldabex.juegodepalabras;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AdManager {

	WebView banner;
	Activity activity;
	/**
	 * Cleared only by autohide; once it is false, setRandomAd does nothing.
	 */
	boolean visible;
	
	public AdManager(Activity activity, int ADVIEW_LAYOUT){
	
			this.activity = activity;
			banner = (WebView) activity.findViewById(ADVIEW_LAYOUT);
			visible = true;
	
	}
	
	private int getHeightPx(){
		
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
		
	}

	void loadDummyBanner(){

		String code = "<head></head><body style='background-color: black; color: white;'><p style='text-align: center;'>Acme Games</p></body>";
		// Inline HTML is shown instead of a remote ad, so the banner area is never left empty.
		banner.loadData(code, "text/html", "UTF-8");
		
	}
	
	void setRandomAd(){
		
		if(visible){
		
		// Links tapped in the banner open in an external browsable activity; returning true stops
		// the WebView from navigating itself.
		banner.setWebViewClient(new WebViewClient()
		{
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url)
		    {
		        Intent intent = new Intent(Intent.ACTION_VIEW);
		        intent.setData(Uri.parse(url));
		        intent.addCategory(Intent.CATEGORY_BROWSABLE);
		        activity.startActivity(intent);
		        return true;
		    }
		    
		    // On a load error the dummy page replaces the failed ad, so the banner shows no error
		    // page.
		    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		        
		    	super.onReceivedError(view, errorCode, description, failingUrl);
		        loadDummyBanner();
		    }
		});
		
		banner.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		
		if(!JuegoDePalabrasApp.debug)
			banner.loadUrl("http://ads.example/mobile_ads/juego_de_palabras.php");
		else
			loadDummyBanner();
		
		}
	}
	
	public void autohide(){
		
		// Compares raw pixels, not dp: a display reporting 320 or fewer height pixels removes the
		// banner from the layout entirely.
		if(getHeightPx() <= 320){
			
			banner.setVisibility(View.GONE);
			visible = false;
			
		}
	}

	
}
