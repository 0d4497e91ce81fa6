package com.inmobi.androidsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the InMobi SDK, which can't be had here: a banner view that shows nothing. A
 * request is filled when the app id is set, and fails otherwise; the answer comes later on the
 * main thread, as from a network.
 */
public class IMAdView extends View {
	private final int adSize;
	private final String appId;
	private IMAdListener listener;
	private IMAdRequest request;

	public IMAdView(Activity activity, int adSize, String appId) {
		super(activity);
		this.adSize = adSize;
		this.appId = appId;
	}

	public void setIMAdListener(IMAdListener listener) {
		this.listener = listener;
	}

	public void setIMAdRequest(IMAdRequest request) {
		this.request = request;
	}

	public void loadNewAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				answer();
			}
		});
	}

	private void answer() {
		boolean filled = request != null && appId != null && !appId.isEmpty();
		Log.i("InMobi", "banner " + adSize + " " + appId + (filled ? ": filled" : ": failed"));
		if (listener == null) {
			return;
		}
		if (filled) {
			listener.onAdRequestCompleted(this);
		} else {
			listener.onAdRequestFailed(this, IMAdRequest.ErrorCode.INVALID_REQUEST);
		}
	}
}
