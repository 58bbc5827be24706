/*
 * Wraps AssetManager.list for callers that need a growable list.
 */
package com.beltenia.soundkid;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class AssetsHelper {

	/**
	 * @return the names of the files in the assets folder path
	 */
	public static ArrayList<String> getAllFileNameInPath(AssetManager am, String path) throws IOException {
		// Arrays.asList is fixed-size, so its items are copied into a new ArrayList.
		return new ArrayList<String>(Arrays.asList(am.list(path)));
	}
}
