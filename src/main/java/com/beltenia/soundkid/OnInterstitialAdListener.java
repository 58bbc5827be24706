/*
 * Callbacks Menu implements for when its interstitial ad loads or closes.
 */
package com.beltenia.soundkid;

public interface OnInterstitialAdListener {
	public void onFinnishLoadAd();
	public void onClosedAd();

}
