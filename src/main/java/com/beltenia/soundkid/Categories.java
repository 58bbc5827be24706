/*
 * The names also serve as the catName extra the category screen receives.
 */
package com.beltenia.soundkid;

/**
 * The menu's categories; each asset folder is the name in lower case.
 */
public enum Categories {
	Vehicles, Music, Animals, Letters, Numbers, Veagatables
}
