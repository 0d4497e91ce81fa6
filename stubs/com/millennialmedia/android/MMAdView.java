package com.millennialmedia.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import java.util.Hashtable;

/**
 * Stand-in for the Millennial Media SDK, which can't be had here: a banner view that shows
 * nothing. A call for an ad is filled when the apid is set, and fails otherwise; the answer
 * comes later on the main thread, as from a network.
 */
public class MMAdView extends View {
	public interface MMAdListener {
		void MMAdReturned(MMAdView adView);

		void MMAdFailed(MMAdView adView);

		void MMAdClickedToNewBrowser(MMAdView adView);

		void MMAdClickedToOverlay(MMAdView adView);

		void MMAdOverlayLaunched(MMAdView adView);

		void MMAdRequestIsCaching(MMAdView adView);

		void MMAdCachingCompleted(MMAdView adView, boolean success);
	}

	private final String apid;
	private Hashtable<String, String> metaValues = new Hashtable<String, String>();
	private MMAdListener listener;

	public MMAdView(Activity activity, String apid, String adType, int refreshInterval) {
		super(activity);
		this.apid = apid;
	}

	public void setMetaValues(Hashtable<String, String> metaValues) {
		this.metaValues = metaValues;
	}

	public void setListener(MMAdListener listener) {
		this.listener = listener;
	}

	public void callForAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				answer();
			}
		});
	}

	private void answer() {
		boolean filled = apid != null && !apid.isEmpty();
		Log.i("MMedia", "banner " + metaValues.get("width") + "x" + metaValues.get("height")
				+ " " + apid + (filled ? ": filled" : ": failed"));
		if (listener == null) {
			return;
		}
		if (filled) {
			listener.MMAdReturned(this);
		} else {
			listener.MMAdFailed(this);
		}
	}

	public void pause() {
		// Nothing refreshes here, so there is nothing to hold back.
	}
}
