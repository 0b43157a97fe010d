/* Stand-in for the Google Mobile Ads interstitial: it loads at once, and a shown ad is seen and closed. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
	private String adUnitId;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		Log.i("InterstitialAd", "load " + adUnitId);
		// Loaded at once here; the real ad loads asynchronously.
		loaded = true;
		if (listener != null)
			listener.onAdLoaded();
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		Log.i("InterstitialAd", "show " + adUnitId);
		loaded = false;
		if (listener != null) {
			listener.onAdOpened();
			listener.onAdClosed();
		}
	}
}
