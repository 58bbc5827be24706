/*
 * Shows the main category grid over drifting clouds and a pulsing sun, keeps the background music
 * service in step with the mute_back_music preference, and loads an interstitial ad. onCreate
 * builds the layout and grid through SetToMenuLayout, then starts the animations, then calls
 * createInterstitialAd. Tapping a grid cell maps its item id to a category name and opens Category
 * with it. The music service is started in onCreate and onResume unless muted, stopped before
 * settings open and in onDestroy, and switched live by onSharedPreferenceChanged. onFinnishLoadAd,
 * the OnInterstitialAdListener callback, shows the ad if it is loaded.
 */
package com.beltenia.soundkid;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.beltenia.helpers.Functions;
import com.beltenia.helpers.ImageAdapter;
import com.beltenia.helpers.InterstitialAdListener;

public class Menu extends Activity implements AdapterView.OnItemClickListener, SharedPreferences.OnSharedPreferenceChangeListener, OnInterstitialAdListener{
 
	 ImageView cloud1;
	 ImageView cloud2;
	 ImageView cloud3;
	 ImageView cloud4;
	 ImageView cloud5;
	 ImageView cloud6;
	 ImageView imagesun;
	 Animation animationEnlarge;
	 Animation animationShrink;
	 GridView gv;
	 TextView tvProgress,tvState,tvSpeed;
	 ProgressBar pbDownloadProgress;

	/**
	 * Created and loaded in createInterstitialAd, and shown through displayInterstitial.
	 */
	private InterstitialAd interstitial;
	/**
	 * Set in createInterstitialAd and cleared in onClosedAd.
	 */
	private InterstitialAdListener interstitialAdListener;


	

   public void onCreate(Bundle savedInstance){
	   super.onCreate(savedInstance);
	   if (!isMuted()) {
		   startService(new Intent(this, BackgroundMusicService.class));
	   }

	   SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
	   // Paired with the unregister call in onDestroy, so preference changes stop reaching this
	   // screen once it is gone.
	   preferences.registerOnSharedPreferenceChangeListener(this);
	   setVolumeControlStream(AudioManager.STREAM_MUSIC);
	   if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
		   addSettings();
	   }
	   // Must run before the findViewById calls below, because it sets the content view; lookups
	   // made before it would return null.
	   SetToMenuLayout();
	   findViewById(R.id.ivSettings).setOnClickListener(new View.OnClickListener() {
		   @Override
		   public void onClick(View v) {
			   openOptionsMenu();
		   }
	   });
	   cloud1 = (ImageView) findViewById(R.id.Cloud1);
	   // Arguments are fromX, toX, fromY, toY in pixels, relative to the view's own place. Cloud1
	   // slides from 800 px left of it to 400 px right of it over 8 seconds.
	   Animation cloudone = new TranslateAnimation( -800, 400, 0, 0);
	   cloudone.setDuration(8000);
	   cloudone.setFillAfter(true);
	   cloudone.setFillEnabled(true);
	   cloud1.startAnimation(cloudone);
	   // Repeat settings go on the same object that was just started; with INFINITE and RESTART
	   // the cloud jumps back to its start and crosses again each cycle.
	   cloudone.setRepeatCount(Animation.INFINITE);
	   cloudone.setRepeatMode(Animation.RESTART);
	   cloud1.setVisibility(View.VISIBLE);
	   cloud2 = (ImageView) findViewById(R.id.Cloud2);
	   Animation cloudtwo = new TranslateAnimation( 900, -1300, 0, 0);
	   cloudtwo.setDuration(9000);
	   cloudtwo.setFillAfter(true);
	   cloudtwo.setFillEnabled(true);
	   cloud2.startAnimation(cloudtwo);
	   cloudtwo.setRepeatCount(Animation.INFINITE);
	   cloudtwo.setRepeatMode(Animation.RESTART);
	   cloud2.setVisibility(View.VISIBLE);
	   cloud3 = (ImageView) findViewById(R.id.Cloud3);
	   // Unlike the first two clouds, this one also moves vertically, from 300 px down to 100 px,
	   // while travelling 1900 px left over 10 seconds.
	   Animation cloudthree = new TranslateAnimation( 700, -1200, 300, 100);
	   cloudthree.setDuration(10000);
	   cloudthree.setFillAfter(true);
	   cloudthree.setFillEnabled(true);
	   cloud3.startAnimation(cloudthree);
	   cloudthree.setRepeatCount(Animation.INFINITE);
	   cloudthree.setRepeatMode(Animation.RESTART);
	   cloud3.setVisibility(View.VISIBLE);
	   cloud4 = (ImageView) findViewById(R.id.Cloud4);
	   Animation cloudfour = new TranslateAnimation( -800, 1000, 300, 0);
	   cloudfour.setDuration(14000);
	   cloudfour.setFillAfter(true);
	   cloudfour.setFillEnabled(true);
	   cloud4.startAnimation(cloudfour);
	   cloudfour.setRepeatCount(Animation.INFINITE);
	   cloudfour.setRepeatMode(Animation.RESTART);
	   cloud4.setVisibility(View.VISIBLE);
	   cloud5 = (ImageView) findViewById(R.id.Cloud5);
	   Animation cloudfive = new TranslateAnimation( 700, -1300, 200, 0);
	   cloudfive.setDuration(10000);
	   cloudfive.setFillAfter(true);
	   cloudfive.setFillEnabled(true);
	   cloud5.startAnimation(cloudfive);
	   cloudfive.setRepeatCount(Animation.INFINITE);
	   cloudfive.setRepeatMode(Animation.RESTART);
	   cloud5.setVisibility(View.VISIBLE);
	   cloud6 = (ImageView) findViewById(R.id.Cloud6);
	   Animation cloudsix = new TranslateAnimation( 700, -1700, 250, 0);
	   cloudsix.setDuration(14000);
	   cloudsix.setFillAfter(true);
	   cloudsix.setFillEnabled(true);
	   cloud6.startAnimation(cloudsix);
	   cloudsix.setRepeatCount(Animation.INFINITE);
	   cloudsix.setRepeatMode(Animation.RESTART);
	   cloud6.setVisibility(View.VISIBLE);
	   ImageView settingsIcon = (ImageView) findViewById(R.id.ivSettings);
	   Animation settingsAnimation = AnimationUtils.loadAnimation(this, R.anim.settinganimtion);
	   settingsIcon.startAnimation(settingsAnimation);
	   imagesun = (ImageView) findViewById(R.id.sun);
	   animationEnlarge = AnimationUtils.loadAnimation(this, R.anim.enlarge);
	   animationShrink = AnimationUtils.loadAnimation(this, R.anim.shrink);
	   // The two listeners start each other's animation when one ends, so the sun enlarges and
	   // shrinks without end. They are field initializers, so they already exist when onCreate
	   // attaches them here.
	   animationEnlarge.setAnimationListener(animationEnlargeListener);
	   animationShrink.setAnimationListener(animationShrinkListener);
	   imagesun.startAnimation(animationEnlarge);

	   createInterstitialAd();






   }

   private void addSettings() {
	   
   }
   


/**
    * initial the GV
    */
   private void initGV(){
	   // Each cell is square at half the screen width: a 1080 px wide screen gives a 540 by 540
	   // point, passed to ImageAdapter as dim.
	   int width = Functions.getScreenSize(this).x;
	   Point dim = new Point(width/2, width/2);
	   // onItemClick compares the clicked id against these same drawable ids, so a category opens
	   // only if the adapter reports each cell's drawable id as its item id; the array order sets
	   // only where the cells appear.
	   BaseAdapter adp = new ImageAdapter(this,
			   new Integer[]{
					   R.drawable.mainmenu_vehicles_selector,
					   R.drawable.mainmenu_vegetables_selector,
					   R.drawable.mainmenu_music_selector,
					   R.drawable.mainmenu_numbers_selector,
					   R.drawable.mainmenu_letter_selector,
					   R.drawable.mainmenu_animals_selector
			   } 
			   ,dim);
	   gv.setAdapter(adp);
	   gv.setOnItemClickListener(this);
   }
   Animation.AnimationListener animationShrinkListener = new Animation.AnimationListener() {

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		imagesun.startAnimation(animationEnlarge);
		
	}
};
   Animation.AnimationListener animationEnlargeListener = new Animation.AnimationListener() {

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		imagesun.startAnimation(animationShrink);
		
	}
};

   

/*
    * open new menu
    * open a new intent according to category clicked
    */
   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position,
		long id) {
	// An id matching none of the six drawables leaves the name as "default".
	String catName="default";
	if(id==R.drawable.mainmenu_vehicles_selector){
		catName = Categories.Vehicles.name();
	}else if(id==R.drawable.mainmenu_music_selector){
		catName = Categories.Music.name();
	}else if(id==R.drawable.mainmenu_animals_selector){
		catName = Categories.Animals.name();
	}else if(id==R.drawable.mainmenu_letter_selector){
		catName = Categories.Letters.name();
	}else if(id==R.drawable.mainmenu_numbers_selector){
		catName = Categories.Numbers.name();
	}else if(id==R.drawable.mainmenu_vegetables_selector){
		// name() gives the enum constant's name, so the string sent is spelled exactly as the
		// constant, "Veagatables".
		catName = Categories.Veagatables.name();
	}
	
	Bundle cat = new Bundle();
	// Sent under the key catName; FullImage reads the same key from its intent.
	cat.putString("catName",catName);
	Intent newMenu = new Intent(this,Category.class);
	newMenu.putExtras(cat);
	startActivity(newMenu);
}

 

   @Override
   protected void onStart() {
	   Log.d("MENU", "in onStart()");
	  super.onStart();
   }
   
   @Override
   protected void onResume() {
	   Log.d("MENU", "in onResume()");
   	   // Same key and default as isMuted.
   	   boolean mute = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("mute_back_music", false);
	   // Music stopped for settings plays again on return, unless it is muted.
	   if (!mute) {
		   startService(new Intent(this, BackgroundMusicService.class));
	   }
	   super.onResume();
   }

   @Override
   protected void onDestroy() {
    	// The music service lives only as long as this screen, so destroying Menu stops it.
    	stopService(new Intent(this, BackgroundMusicService.class));
    	PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
	   super.onDestroy();
   }
   void SetToMenuLayout(){
	   setContentView(R.layout.menu);
	   gv = (GridView)findViewById(R.id.gvMenu);
	   initGV();
   }
   
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_category, menu);
		return true;
	}

   
	
	/**
	 * Handles both the action bar item and the ivSettings icon, whose click calls openOptionsMenu.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	        case R.id.menu_settings: 
				// Music stops before settings open; onResume starts it again unless
				// mute_back_music is then set.
				stopService(new Intent(this, BackgroundMusicService.class));
	        	startActivity(new Intent(this, SettingsActivity.class));
	            break;
	    }
	    return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Only the mute preference matters here; other keys are ignored.
		if (key.equals("mute_back_music")) {
			// Reads the new value back from the default preferences, the same store that reported
			// the change.
			boolean mute = isMuted();
			if (mute) {
				stopService(new Intent(Menu.this, BackgroundMusicService.class));
			} else {
				startService(new Intent(Menu.this, BackgroundMusicService.class));
			}
		}
	}
	
	private boolean isMuted() {
		return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("mute_back_music", false);
	}



	// Create an ad.
	private void createInterstitialAd() {
		interstitial = new InterstitialAd(this);

		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Loading runs in the background; the ad can be shown only after it finishes, which
		// displayInterstitial checks.
		interstitial.loadAd(adRequest);
		interstitialAdListener = new InterstitialAdListener(this);

		interstitial.setAdListener(interstitialAdListener);
	}
	// Invoke displayInterstitial() when you are ready to display an interstitial.
	public  void displayInterstitial() {
		Log.d("displayInterstitial", "reach!");
		// If the ad is not loaded yet, the call does nothing and the ad is not shown later by this
		// method.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}
	@Override
	public void onFinnishLoadAd() {
		Log.d("onFinnishLoadAd", "reach!");
		displayInterstitial();
		
	}

	@Override
	public void onClosedAd() {
		Log.d("onClosedAd", "reach!");
		// The listener is dropped after the ad closes; System.gc only asks the runtime to collect
		// garbage and does not force it.
		interstitialAdListener = null;
		System.gc();
		
	}

}
