package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the AdMob SDK, which can't be had here: a full screen ad. A request is filled
 * when the ad unit id is set, and answered later on the main thread; show() only logs that the
 * ad was shown.
 */
public class InterstitialAd implements Ad {
	private final String adUnitId;
	private AdListener listener;
	private boolean ready;

	public InterstitialAd(Activity activity, String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(final AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				ready = adUnitId != null && !adUnitId.isEmpty();
				request.deliver(InterstitialAd.this, "interstitial", adUnitId, listener);
			}
		});
	}

	public void show() {
		if (ready) {
			ready = false;
			Log.i("AdMob", "interstitial " + adUnitId + " shown");
		}
	}
}
