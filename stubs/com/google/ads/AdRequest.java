package com.google.ads;

import android.util.Log;

import java.util.Set;

/**
 * Stand-in for the AdMob SDK, which can't be had here: one ad request. It is filled when the
 * ad's id is set, and fails otherwise.
 */
public class AdRequest {
	public enum ErrorCode {
		INVALID_REQUEST
	}

	public void setTestDevices(Set<String> testDevices) {
		// No real ads are served here, so every device already gets test ads.
	}

	void deliver(Ad ad, String what, String id, AdListener listener) {
		boolean filled = id != null && !id.isEmpty();
		Log.i("AdMob", what + " " + id + (filled ? ": filled" : ": failed"));
		if (listener == null) {
			return;
		}
		if (filled) {
			listener.onReceiveAd(ad);
		} else {
			listener.onFailedToReceiveAd(ad, ErrorCode.INVALID_REQUEST);
		}
	}
}
