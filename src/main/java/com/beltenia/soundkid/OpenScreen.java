package com.beltenia.soundkid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class OpenScreen extends Activity {

	
	/*
	 * set activity's layout
	 * set a thread with 3 sec to wait when opening activity
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_screen);
		// The 3 second wait runs off the UI thread. startActivity is in finally, so Menu opens
		// even if the sleep is interrupted, unless the splash was left (and so finished) meanwhile.
		Thread timer = new Thread(){
			public void run(){
				try{
					sleep(3000);
				}catch(InterruptedException e){
					e.printStackTrace();
				}finally{
					if(!isFinishing()){
						Intent startUp = new Intent(OpenScreen.this, Menu.class);
						startUp.setClassName("com.beltenia.soundkid", "com.beltenia.soundkid.Menu");
						startActivity(startUp);
					}
				}
			}
		};
		timer.start();
	}

	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		getMenuInflater().inflate(R.menu.activity_open_screen, menu);
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Finishing on pause keeps the splash off the back stack.
		finish();		
		
	}

}
