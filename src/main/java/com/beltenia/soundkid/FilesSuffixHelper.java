/*
 * Matches a bare name to its file in a list of asset file names.
 */
package com.beltenia.soundkid;

import java.util.ArrayList;

public class FilesSuffixHelper {

	/**
	 * @return the entry that is name plus a suffix ("cat" gives "cat.ogg"), or null
	 */
	public static String getStringWithSuffixFromArrayList(ArrayList<String> list, String name) {
		for (String s : list) {
			int dot = s.lastIndexOf(".");
			// The whole base before the last dot must match, so ca misses cat.ogg; entries without
			// a dot are skipped.
			if (dot >= 0 && s.substring(0, dot).equals(name)) {
				return s;
			}
		}
		return null;
	}
}
