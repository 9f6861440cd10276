/*
 * Shows one toggle button that starts or stops FlashOnWhistleService and saves the on/off state in
 * the default shared preferences under PREFKEY, restoring the button image from it on creation.
 * When switching on with an interstitial ready, the ad is shown and the service is started in the
 * ad's onAdClosed callback; otherwise the service starts at once. A native ad loads in onCreate
 * and fills the ad views through this activity's AdListener callbacks. Back presses open a rating
 * dialog, and onRestart replaces this instance with a new one.
 */
package com.pridavia.flashlight;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pridavia.blink.whistleflashlight.R;

public class MainActivity extends FragmentActivity implements AdListener {

	/**
	 * Mirrors the saved preference: true means the service was started and the button shows the on
	 * image.
	 */
	boolean clapOn = false;
	ImageButton btnSwitch;
	InterstitialAd mInterstitialAd;
	SharedPreferences prefs;
	/**
	 * Preference key for clapOn; a missing entry reads as false.
	 */
	String PREFKEY = "CLAP";
	TextView adname, name, timestamp, action;
	ImageView feedImage1,profilePic;
	private NativeAd nativeAd;
	private RelativeLayout adViewContainer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		TextView privacy = findViewById(R.id.privacy);
		privacy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("https://policy-site.example/privacy/"));
				startActivity(i);
			}
		});
		// The first interstitial load is requested here, so isLoaded can already be true on the
		// first switch-on click.
		mInterstitialAd = new InterstitialAd(this);
	      mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	      requestNewInterstitial();
	      adname= findViewById(R.id.adname);
			name = findViewById(R.id.name);
			timestamp = findViewById(R.id.timestamp);
			action = findViewById(R.id.action);
			feedImage1 = findViewById(R.id.feedImage1);
			profilePic=findViewById(R.id.profilePic);
			// Results arrive in onAdLoaded and onError below; onAdLoaded fills the text and image
			// views found just above.
			nativeAd = new NativeAd(this, "YOUR_PLACEMENT_ID");
			nativeAd.setAdListener(this);
			nativeAd.loadAd();
			adViewContainer = findViewById(R.id.adViewContainer);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The saved value decides the initial button image, so a new instance shows the last
		// committed state.
		clapOn = prefs.getBoolean(PREFKEY, false);
		btnSwitch = findViewById(R.id.switchBtn);
		if(clapOn){
			btnSwitch.setImageResource(R.drawable.onmode);
		}
		else{
			btnSwitch.setImageResource(R.drawable.offmode);
		}
		btnSwitch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!clapOn){
					// A ready ad is shown and switching on is left to onAdClosed; without one the
					// service starts immediately.
					if(mInterstitialAd.isLoaded()){
				           mInterstitialAd.show();
				        }else{
				        	startService(new Intent(MainActivity.this, FlashOnWhistleService.class));
							btnSwitch.setImageResource(R.drawable.onmode);
							clapOn = true;
							// commit writes synchronously, so a new instance created right after
							// reads the updated value.
							prefs.edit().putBoolean(PREFKEY,clapOn).commit();
				            
				        }
					
					
					 // Once the interstitial is dismissed, switch on and load the next one
					 mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener(){

			 	            @Override
			 	            public void onAdClosed() {
			 	                
			 	        	// The next interstitial is requested before switching on, so a later
			 	        	// switch-on can show another ad.
			 	        	requestNewInterstitial();
			 	        	startService(new Intent(MainActivity.this, FlashOnWhistleService.class));
							btnSwitch.setImageResource(R.drawable.onmode);
							clapOn = true;
							prefs.edit().putBoolean(PREFKEY,clapOn).commit();
			 	            }

			 	        });
				}
				else{
					// Switching off shows no ad: it stops the service and saves false.
					stopService(new Intent(MainActivity.this, FlashOnWhistleService.class));
					btnSwitch.setImageResource(R.drawable.offmode);
					clapOn = false;
					prefs.edit().putBoolean(PREFKEY,clapOn).commit();
				}
				
			}

		});
		
	}
	/**
	 * Layout click handler that calls onRestart, which starts a new MainActivity and finishes this
	 * one.
	 */
	public void refresh(View view) {
		onRestart();
		}
	private void requestNewInterstitial() {
	      AdRequest adRequest = new AdRequest.Builder().build();
	      mInterstitialAd.loadAd(adRequest);
	   }
	/**
	 * Returning from the stopped state replaces this instance, so onCreate runs again, re-reads
	 * the saved state and reloads both ads.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		Intent i = new Intent(this, MainActivity.class);
	    startActivity(i);
	    finish();
	}
	@Override
	public void onBackPressed(){
		backDialoge();
	}
	/**
	 * "Yes" opens this package's store page through a market URI, "No" finishes the activity, and
	 * cancelling leaves it open.
	 */
	public void backDialoge(){
		
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);		

		alertDialog.setMessage("Do you want to rate us ?")
		.setCancelable(true)
		.setPositiveButton("Yes",
		new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog,int id) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
	    	intent.setData(Uri.parse("market://details?id="+getPackageName()));
	    	startActivity(intent); 
			}
		})

		.setNegativeButton("No",
		new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog,int id) {
			finish();
			}
		});		

		AlertDialog alert = alertDialog.create();
		alert.show();
		}
	@Override
	public void onAdClicked(Ad ad) {
		
	}
	@Override
	public void onAdLoaded(Ad ad) {
		adViewContainer.setVisibility(View.VISIBLE);
		// Only the native ad created in onCreate fills the views; any other ad only makes the
		// container visible.
		if (ad == nativeAd) {
			   
			
		    String titleForAd = nativeAd.getAdTitle();
		    String titleForAdButton = nativeAd.getAdCallToAction();
		    String textForAdBody = nativeAd.getAdBody();
		    adname.setText("AdChoices");
		    name.setText(titleForAd);
		    timestamp.setText(textForAdBody);
		    action.setText(titleForAdButton);
		    
		    NativeAd.Image adIcon = nativeAd.getAdIcon();
		    NativeAd.downloadAndDisplayImage(adIcon, profilePic);
		    
		    NativeAd.Image feedImage = nativeAd.getAdCoverImage();
		    NativeAd.downloadAndDisplayImage(feedImage, feedImage1);
		    
		    // Hands the whole container to the ad SDK so taps on it count as ad interactions.
		    nativeAd.registerViewForInteraction(adViewContainer);
		    
		}
		
	}
	/**
	 * Load errors are ignored, so the container keeps the visibility set by the layout.
	 */
	@Override
	public void onError(Ad ad, AdError error) {
		
	}

}
