/*
 * Reads catName from the intent, lists the file names in that category's first-sound asset folder,
 * shows them without their suffix, and on a tap passes the category and the full file name on to
 * FullImage.
 */
package com.beltenia.soundkid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists the objects of a category, one for each first sound, and opens the one tapped.
 */
public class Category extends Activity implements AdapterView.OnItemClickListener {

	String catName;
	ArrayList<String> files = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category);
		// catName must be present, since it is lower-cased for the path: Animals gives Expansion
		// files/animals/sounds/first sound.
		catName = getIntent().getStringExtra("catName");
		try {
			files = AssetsHelper.getAllFileNameInPath(getAssets(),
					"Expansion files/" + catName.toLowerCase(Locale.US) + "/sounds/first sound");
		} catch (IOException e) {
			e.printStackTrace();
		}
		ArrayList<String> names = new ArrayList<String>();
		for (String file : files) {
			// Cuts at the last dot, so dog.wav shows as dog; every name needs a dot.
			names.add(file.substring(0, file.lastIndexOf(".")));
		}
		ListView lv = (ListView) findViewById(R.id.lvObjects);
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		lv.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, FullImage.class);
		intent.putExtra("catName", catName);
		// files and names share one order, so position picks the full name, suffix included.
		intent.putExtra("objName", files.get(position));
		startActivity(intent);
	}
}
