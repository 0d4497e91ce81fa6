/*
 * Wraps a Google Mobile Ads banner as one provider inside the AdsManager. init builds the view and
 * its close button, reload sends a request, and the listener callbacks report success or failure
 * back to the manager. Any exception thrown during init or reload is reported as the same failure,
 * so the manager moves on to its next provider.
 */
package com.dalsadex.ads;

import android.app.Activity;
import android.content.Context;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.HashSet;

public class AdmobProvider extends BaseProvider implements AdListener {
	public AdmobProvider(Context context, AdsManager manager) {
		super(context, manager);
	}

	private AdView ad;

	public void init() {
		try {
			// Screens of tablet size get the smart banner size and others get the fixed banner
			// size. The ad unit id comes from the admob key of banner.ini.
			if (isTablet((Activity) getContext())) {
				ad = new AdView((Activity) getContext(), AdSize.SMART_BANNER,
						AppIniCfg.GetInstance(mContext).Admob());
			} else {
				ad = new AdView((Activity) getContext(), AdSize.BANNER,
						AppIniCfg.GetInstance(mContext).Admob());
			}
			ad.setAdListener(this);
			addView(ad);
			super.AddCloseBtn();
		} catch (Exception e) {
			// Both arguments are null here, which is harmless because the callback never reads
			// them.
			onFailedToReceiveAd(null, null);
		}
	}

	public void onDismissScreen(Ad arg0) {
	}

	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
		// manager is null once release has run, so a callback that arrives late is dropped.
		if (manager != null) {
			manager.onAdFail();
		}
	}

	public void onLeaveApplication(Ad arg0) {
	}

	public void onPresentScreen(Ad arg0) {
	}

	public void onReceiveAd(Ad arg0) {
		if (manager != null) {
			manager.onAdSuccess();
		}
	}

	public void release() {
		if (ad != null) {
			// The listener is detached before the view is destroyed. super.release then clears
			// manager, so neither path can report to the manager any more.
			ad.setAdListener(null);
			ad.destroy();
			try {
				removeView(ad);
			} catch (Exception ignore) {
			}
			ad = null;
		}

		super.release();
	}

	public void reload() {
		try {
			if (ad != null) {
				// Every reload builds a fresh request, and the same test-device set goes on each
				// one.
				AdRequest adRequest = new AdRequest();
				// Devices registered to receive test ads.
				HashSet<String> testDevices = new HashSet<String>();
				testDevices.add("C180AB1DF5FC51B45236E8B9746C3152");
				testDevices.add("0BBBED2FE8B0A752FD5818912CAA8963");
				adRequest.setTestDevices(testDevices);

				ad.loadAd(adRequest);
			}
		} catch (Exception e) {
			onFailedToReceiveAd(null, null);
		}
	}
}
