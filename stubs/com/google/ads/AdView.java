package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the AdMob SDK, which can't be had here: a banner view that shows nothing. A
 * request is filled when the ad unit id is set, and answered later on the main thread, as from
 * a network; once destroyed it answers no more.
 */
public class AdView extends View implements Ad {
	private final String adUnitId;
	private final AdSize adSize;
	private AdListener listener;
	private boolean destroyed;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.adSize = adSize;
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(final AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!destroyed) {
					request.deliver(AdView.this, "banner " + adSize, adUnitId, listener);
				}
			}
		});
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
