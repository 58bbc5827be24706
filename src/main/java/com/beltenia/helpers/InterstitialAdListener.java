/*
 * Only load and close are forwarded; other AdListener events keep their default handling, and host
 * must not be null when one fires.
 */
package com.beltenia.helpers;

import com.beltenia.soundkid.OnInterstitialAdListener;
import com.google.android.gms.ads.AdListener;

/**
 * Passes the ad's events on to the host.
 */
public class InterstitialAdListener extends AdListener {

	private OnInterstitialAdListener host;

	public InterstitialAdListener(OnInterstitialAdListener host) {
		this.host = host;
	}

	@Override
	public void onAdLoaded() {
		host.onFinnishLoadAd();
	}

	@Override
	public void onAdClosed() {
		host.onClosedAd();
	}
}
