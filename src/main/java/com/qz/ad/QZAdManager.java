package com.qz.ad;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

/**
 * 广告管理器
 *
 */
public class QZAdManager {
	private Activity activity;
	private static final String ADMOB_ID = "YOUR_ADMOB_PUBLISHER_ID";
	// This is the "Publisher ID" assigned to you by AdMob.
	/** AdMob广告条 */
	private AdView adView;
	/** AdMob全屏广告 */
	protected InterstitialAd interstitial;

	public void initAd_am(Activity ac, Boolean withBanner) {
		activity = ac;
		// The banner is only created when withBanner is true; otherwise showAd_am does nothing.
		if (withBanner) {
			adView = new AdView(activity, AdSize.BANNER, ADMOB_ID);
		}
	}

	public void showAd_am(int id) {
		if (activity != null && adView != null) {
			// The id must name a RelativeLayout in the activity's current layout.
			RelativeLayout layout = (RelativeLayout)activity.findViewById(id);
			layout.addView(adView);
			AdRequest adRequest = new AdRequest();
			adView.loadAd(adRequest);
		}
	}

	public void showAd_amF() {
		// This relies on activity set by initAd_am, and each call replaces the previous
		// interstitial.
		interstitial = new InterstitialAd(activity, ADMOB_ID);
		AdRequest adRequest = new AdRequest();
		interstitial.setAdListener(new AdListener() {

			@Override
			public void onReceiveAd(Ad arg0) {
				// Show the interstitial as soon as it has loaded
				interstitial.show();
			}

			@Override
			public void onPresentScreen(Ad arg0) {
			}

			@Override
			public void onLeaveApplication(Ad arg0) {
			}

			@Override
			public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
			}

			@Override
			public void onDismissScreen(Ad arg0) {
			}
		});
		// The listener is set before loading, so the ad shows as soon as it arrives.
		interstitial.loadAd(adRequest);
	}

	public void destoryAd_am() {
		if (adView != null) {
			adView.destroy();
			// Clearing the field makes later showAd_am and destoryAd_am calls do nothing until
			// initAd_am runs again.
			adView = null;
		}
	}
}
