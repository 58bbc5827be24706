/*
 * Builds the settings screen from the preferences XML; the menu and picture screens read the keys
 * it defines.
 */
package com.beltenia.soundkid;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The app's preferences, stored in the default shared preferences.
 */
public class SettingsActivity extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
