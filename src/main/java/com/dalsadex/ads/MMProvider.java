/*
 * Wraps a Millennial Media banner as one provider and implements its listener, forwarding returned
 * and failed ads to the manager. init first checks for a missing WebView database on old systems
 * and, if it is missing, reports failure at once without building the view. Otherwise init sizes
 * the ad for the screen and adds the close button. reload asks the view for an ad, and pause and
 * release pass through to the view.
 */
package com.dalsadex.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

class MMProvider extends BaseProvider implements MMAdView.MMAdListener {
	private MMAdView ad;

	public MMProvider(Context context, AdsManager manager) {
		super(context, manager);
	}

	public void MMAdCachingCompleted(MMAdView arg0, boolean arg1) {

	}

	public void MMAdClickedToNewBrowser(MMAdView view) {

	}

	public void MMAdClickedToOverlay(MMAdView arg0) {

	}

	public void MMAdFailed(MMAdView arg0) {
		if (manager != null) {
			manager.onAdFail();
		}
	}

	public void MMAdOverlayLaunched(MMAdView arg0) {

	}

	public void MMAdRequestIsCaching(MMAdView arg0) {

	}

	public void MMAdReturned(MMAdView ad) {
		if (manager != null) {
			manager.onAdSuccess();
		}
	}

	public void init() {
		if (hasBrokenWebView()) {
			// The failure is posted through the manager's handler. The reload that nextProvider
			// calls next does nothing, because ad is still null.
			this.MMAdFailed(null);
			return;
		}

		Hashtable<String, String> metaMap = createMetaData();
		metaMap = setAdSize(metaMap, getContext());
		String apid = AppIniCfg.GetInstance(mContext).Mmedia();
		// The app id comes from the mmedia key of banner.ini. The remaining arguments are passed
		// as they stand.
		ad = new MMAdView((Activity) getContext(), apid, "MMBannerAdBottom",
				-1);
		ad.setMetaValues(metaMap);
		ad.setId(1897808289);
		ad.setListener(this);
		addView(ad);
		super.AddCloseBtn();
	}

	static Hashtable<String, String> createMetaData() {
		return new Hashtable<String, String>();
	}

	static Hashtable<String, String> setAdSize(
			Hashtable<String, String> metaMap, Context context) {
		// Sizes are stored as strings: 728x90 on tablets and 480x60 otherwise.
		if (isTablet(context)) {
			metaMap.put("width", "728");
			metaMap.put("height", "90");
		} else {
			metaMap.put("width", "480");
			metaMap.put("height", "60");
		}
		return metaMap;
	}

	/**
	 * Same test as BaseProvider.isTablet. Because this static method hides the inherited one,
	 * calls inside this class use it.
	 */
	static boolean isTablet(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		boolean is;
		if (Build.MODEL.equals("M040")) {
			is = false;
		} else {
			is = ((metrics.heightPixels >= 728) && (metrics.widthPixels >= 728));
		}

		return is;
	}

	public void pause() {
		if (ad != null) {
			ad.pause();
		}
		super.pause();
	}

	public void release() {
		if (ad != null) {
			// The view is paused before it is removed, and its listener is cleared afterwards.
			pause();
			this.removeView(ad);
			ad.setListener(null);
			ad = null;
		}
		super.release();
	}

	public void reload() {
		if (ad != null) {
			// The outcome comes back through MMAdReturned or MMAdFailed.
			ad.callForAd();
		}
	}

}
