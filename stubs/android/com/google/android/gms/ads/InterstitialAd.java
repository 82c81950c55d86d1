// Stand-in for the Google Mobile Ads interstitial, which no registry here serves. No ad ever
// loads, so there is never one to show.
package com.google.android.gms.ads;

public class InterstitialAd {

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
