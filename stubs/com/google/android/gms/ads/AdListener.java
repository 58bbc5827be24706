/*
 * A plain stand-in for Google's ads library (not served here): the listener's called members.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
