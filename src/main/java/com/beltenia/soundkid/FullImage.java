package com.beltenia.soundkid;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.beltenia.helpers.Functions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class FullImage extends Activity {

	String objName;
	String catName;
	ImageView mainview;
	private int secondsDelayed;
	private static final String TAG = "FullImage";
	private boolean backPressed = false;
	private MediaPlayer mPlayer;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_full_image);
		
		// getting the intent data
		catName = getIntent().getStringExtra("catName");
		objName = getIntent().getStringExtra("objName");
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// initializing variables
		mainview = (ImageView) findViewById(R.id.ivFullImage);
		// The preference is stored as a string. "7" applies only when the key is absent; an empty
		// value gives 3 seconds.
		String sec = PreferenceManager.getDefaultSharedPreferences(this)
			.getString("pref_seconds_wait", "7");
		
		if(!"".equals(sec)){
			secondsDelayed = Integer.parseInt(sec);
		}
		else{
			secondsDelayed=3;
		}
		

		// setting the image
		try {
			initImage();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mainview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				animateExit();
			}
		});

		// ViewPropertyAnimator keeps one listener. This one fires when animateEnter's pop-in ends,
		// and animateExit later replaces it, so the exit does not replay sounds. Below API 13 this
		// reads back the ScaleAnimation that animateEnter attached, so initImage must run first.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1){
			mainview.animate().setListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animator animation) {
				}
				
				@Override
				public void onAnimationEnd(Animator animation) {
					playSounds();
				}
				
				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
		}else{
		mainview.getAnimation().setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				playSounds();
				
			}
		});
		}
		timedFinish(secondsDelayed);
	}
	
	/**
	 * start the exit animation (and finish the activity) after secs
	 * @param sec length to wait until finish
	 */
	private void timedFinish(int sec){
		Log.d(TAG,"in timedFinish...");
		// The Handler is made on the UI thread, so animateExit runs there. A delay of 7 seconds
		// posts after 7000 ms.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				animateExit();
				
			}
		}, sec*1000);
	}
	
	@Override
	protected void onDestroy() {
		Log.d(TAG,"in onDestroy,");
		if(mPlayer!=null){
			Log.d(TAG,"player is not null");
			mPlayer.stop();
			mPlayer.release();
		}
		super.onDestroy();
	}

	/**
	 * handle back pressed on activity
	 * case 1: if animating, dont close
	 * case 2: first time back pressed in 300 millis-> tell to double click to finish
	 */
	@Override
	public void onBackPressed() {
		// Back is ignored while a view Animation is attached. Otherwise a first press arms
		// backPressed for 300 ms. A second press within that window closes the activity; if none
		// comes, the posted runnable disarms it and shows a hint.
		if (mainview.getAnimation() != null) {
			return;
		}else{
		if (backPressed) {
			super.onBackPressed();
			backPressed = false;
		} else {
			backPressed = true;
			new Handler().postDelayed(newRunnable(), 300);
		}
		}
	}

	/**
	 * @return runnable to check if backPressed in 300mills
	 * 	if not-> turn backPressed to false
	 */
	private Runnable newRunnable() {
		return new Runnable() {
			
			@Override
			public void run() {
				if (backPressed) {
					backPressed = false;
					Toast.makeText(FullImage.this,
							getString(R.string.to_return_double_click_back_button), 
							Toast.LENGTH_SHORT).show();
				}
				
			}
		};
	}
	

	/**
	 * set the image to the full size as possible and animate the pic
	 * @throws IOException 
	 */
	private void initImage() throws IOException {
		// This runs before any asset access, so the entry animation exists even when loading the
		// picture throws.
		animateEnter();
		// Locale.US makes lowercasing independent of the device locale. For example, "Animals"
		// gives "Expansion files/animals/pictures/real pictures".
		String filePath = "Expansion files"+File.separator+catName.toLowerCase(Locale.US)+File.separator
				+"pictures"+File.separator+"real pictures";
		
		AssetManager am = getAssets();
			
		// objName must contain a dot. With none, lastIndexOf returns -1 and substring throws.
		String trimmed = objName.substring(0, objName.lastIndexOf("."));
		Log.d(TAG,"trimmed="+trimmed);
		List<String> pathStrings = new ArrayList<String>(5);
		for(String s:am.list(filePath)){
			// Every asset whose name starts with the trimmed name counts as a variant, and one is
			// picked at random. For example, "cat" matches "cat1.jpg" and "cat2.jpg".
			if(s.startsWith(trimmed)){
				pathStrings.add(s);
			}
		}
		int size, index;
		// With no match, filePath stays the directory path itself.
		if((size=pathStrings.size())>0){
			System.out.println("Choosing at random from "+size+" items...");
			Random rnd = new Random();
			index = rnd.nextInt(pathStrings.size());
			filePath = filePath + "/" + pathStrings.get(index);
		}
		InputStream is = am.open(filePath);
		if(is==null){
			throw new FileNotFoundException("File "+filePath+" in mainfile does not exsist");
		}
		
		byte[] bytes = Functions.ConvertIS(is);
		//decode bitmap while manipulate bitmap options to fit screen
		BitmapFactory.Options o = new BitmapFactory.Options();
		// The first pass only fills o.outWidth and o.outHeight without allocating pixels. Then
		// inSampleSize shrinks the real decode: a 4000x3000 picture with inSampleSize 4 decodes to
		// 1000x750.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);
		Point dim = Functions.getScreenSize(this);
		o.inSampleSize = Functions.calculateInSampleSize(o, dim.x, dim.y);
		// This must be reset, or the second decode would also return only bounds and a null
		// bitmap.
		o.inJustDecodeBounds = false;
		Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length,o);
		
		int bytecount;
		// getByteCount needs API 12+, and the fallback computes the same value as rows times row
		// bytes. For example, 1000x750 in ARGB_8888 has 4000 row bytes, giving 3,000,000 bytes,
		// printed as 3000 kbytes.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1){
			 bytecount = bmp.getByteCount();
		}else{
			bytecount = bmp.getHeight() * bmp.getRowBytes();
		}
		System.out.println("bmp holds "+bytecount/1000+" kbytes");
		mainview.setImageBitmap(bmp);
		

	}

	/**
	 * plays sound1 and sound2 if exsists and asked
	 */
	private void playSounds(){
		// The sound is looked up by object name in the category's "sounds/first sound" folder.
		// Without a match, soundPath stays the folder. Playback runs on its own thread because
		// prepare() blocks.
		int end = objName.lastIndexOf(".");
		String temp = "Expansion files/"+
				catName.toLowerCase(Locale.US) + "/sounds/first sound"; 
			if(getSuffixOfSoundFromAssetFile(getAssets(),
					temp,
					objName.substring(0,end))!=null){
				temp+="/"+getSuffixOfSoundFromAssetFile(getAssets(),
					temp,
					objName.substring(0,end));
			}
			final String soundPath = temp;
		Log.d(TAG,"Playing file, path="+soundPath);
		//check preferences for sounds
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		if(preferences.getBoolean("pref_first_sound", true)){
			//playing sounds on another thread
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					playFirstSound(soundPath,"Expansion files/"+
							catName.toLowerCase(Locale.US) + "/sounds/first sound",
							objName.substring(0,objName.lastIndexOf(".")));
				}
			}).start();
		}
	}
	
	/**
	 * play the file in the specified path
	 * @param path patgh to file in assets folder
	 * @throws IOException let caller know if error
	 * @throws FileNotFoundException 
	 */
	private void playFile(String path) throws IOException,
			FileNotFoundException {
		
		Log.d(TAG,"soundPath="+path);
		AssetFileDescriptor afd = getAssets().openFd(path);
		// A new player is created on each call and the one before is released, so mPlayer holds
		// only the latest one, which onDestroy stops and releases.
		if(mPlayer!=null){
			mPlayer.release();
		}
		mPlayer = new MediaPlayer();
		mPlayer.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
		afd.close();
		mPlayer.prepare();
		mPlayer.setLooping(false);
		// A screen left while the player was prepared plays nothing.
		if(isFinishing()){
			mPlayer.release();
			mPlayer = null;
			return;
		}
		mPlayer.start();
	}
	
	/**
	 * animate pop entrance of pic
	 */
	private void animateEnter() {
		// animation of the actual layout
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
			mainview.setAlpha(0);
			mainview.setScaleX(0);
			mainview.setScaleY(0);
			mainview.animate().scaleX(1f).scaleY(1f).alpha(1f)
					.setDuration(500);
			return;
		}
		Point dim = Functions.getScreenSize(this);
		ScaleAnimation sa = new ScaleAnimation(0, 1, 0, 1, dim.x / 2, dim.y / 2);
		sa.setStartTime(500);
		sa.setDuration(1000);
		mainview.setAnimation(sa);
		sa.startNow();

	}

	/**
	 * animate a small scale down of the pic
	 */
	private void animateExit() {
		// Only the pre-API-13 path attaches a view Animation. There, this guard blocks a second
		// exit (tap plus timer) and an exit during the pop-in. On API 13+ it never blocks.
		if (mainview.getAnimation() != null) {
			return;
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
			// animation of the actual layout
			mainview.animate().scaleX(0f).scaleY(0f).rotation(180).alpha(0)
					.setDuration(500).setListener(new Animator.AnimatorListener() {

						@Override
						public void onAnimationStart(Animator animation) {

						}

						@Override
						public void onAnimationRepeat(Animator animation) {

						}

						@Override
						public void onAnimationEnd(Animator animation) {
							mainview.setVisibility(View.GONE);
							finish();
						}

						@Override
						public void onAnimationCancel(Animator animation) {

						}
					});
		} else {

			ScaleAnimation sa = new ScaleAnimation(1, 0, 1, 0,
					mainview.getWidth() / 2, mainview.getHeight() / 2);
			sa.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mainview.setVisibility(View.GONE);
					finish();
				}
			});
			sa.setDuration(500);
			mainview.startAnimation(sa);
			sa.startNow();
		}
	}
	

	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_full_image, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	        case R.id.menu_settings: 
	            Intent intent = new Intent();
	            intent.setClass(this, SettingsActivity.class);
	            startActivity(intent);
	            break;
	    }
	    return super.onOptionsItemSelected(item);
	}
	
	/**
	 * plays the first sound and, if asked, chains the second sound after it
	 */
	private void playFirstSound(final String path,final String sound2Path,final String fileName){
		try {
			playFile(path);
		} catch (FileNotFoundException e) {
			
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The second sound is chained only when the preference is on and a player exists. A
		// MediaPlayer created on a thread without a Looper posts callbacks to the main Looper, so
		// playSecondSound runs on the UI thread.
		if(PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean("pref_second_sound", true)){
			if(mPlayer!=null)
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					
					
					playSecondSound(path, sound2Path, fileName);
					
				}
			});
		}
	
	}
	
	private void playSecondSound(final String path, final String sound2Path,final String fileName) {
		try {
			// This uses the same name lookup as the first sound, in the folder with "first sound"
			// swapped for "second sound".
			playFile(sound2Path.replace("first sound", "second sound")+"/"
					+getSuffixOfSoundFromAssetFile(getAssets(),
							sound2Path.replace("first sound", "second sound"), 
							fileName));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	private String getSuffixOfSoundFromAssetFile(AssetManager am,String dirPath,String fileName){
		String str = null;
		try {
			str = FilesSuffixHelper.getStringWithSuffixFromArrayList(AssetsHelper.getAllFileNameInPath(am, dirPath), fileName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return str;
	}
}
