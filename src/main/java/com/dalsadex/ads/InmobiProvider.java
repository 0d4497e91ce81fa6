/*
 * Wraps an InMobi banner as one provider. init creates the view with a size code chosen by screen
 * size and a listener that forwards request success and failure to the manager. reload attaches a
 * new request and loads it. Exceptions during construction or loading are reported as failures,
 * the same as a failed request.
 */
package com.dalsadex.ads;

import android.app.Activity;
import android.content.Context;

import com.inmobi.androidsdk.IMAdListener;
import com.inmobi.androidsdk.IMAdRequest;
import com.inmobi.androidsdk.IMAdView;

public class InmobiProvider extends BaseProvider {
	private IMAdRequest adRequest;
	private IMAdView imAdView;

	public InmobiProvider(Context context, AdsManager manager) {
		super(context, manager);
	}

	public void init() {
		try {
			// The two integer size codes are passed as they stand. The app id comes from the
			// inmobi key of banner.ini.
			if (isTablet(getContext())) {
				imAdView = new IMAdView((Activity) getContext(),
						11, AppIniCfg
								.GetInstance(mContext).Inmobi());
			} else {
				imAdView = new IMAdView((Activity) getContext(),
						15, AppIniCfg
								.GetInstance(mContext).Inmobi());
			}
			imAdView.setIMAdListener(new IMAdListener() {
				@Override
				public void onShowAdScreen(IMAdView arg0) {
				}

				@Override
				public void onLeaveApplication(IMAdView arg0) {
				}

				@Override
				public void onDismissAdScreen(IMAdView arg0) {
				}

				@Override
				public void onAdRequestFailed(IMAdView arg0, IMAdRequest.ErrorCode arg1) {
					// manager is null after release, so late results are dropped.
					if (manager != null) {
						manager.onAdFail();
					}
				}

				@Override
				public void onAdRequestCompleted(IMAdView arg0) {
					if (manager != null) {
						manager.onAdSuccess();
					}
				}
			});
			addView(imAdView);
		} catch (Exception e) {
			onFailedToReceiveAd();
		}
	}

	/**
	 * Also used by the catch blocks in init and reload.
	 */
	public void onFailedToReceiveAd() {
		if (manager != null) {
			manager.onAdFail();
		}
	}

	public void release() {
		if (imAdView != null) {
			// The listener is detached before the view is removed, and super.release then drops
			// manager.
			imAdView.setIMAdListener(null);
			try {
				removeView(imAdView);
			} catch (Exception ignore) {

			}
			imAdView = null;
		}
		super.release();
	}

	public void reload() {
		try {
			if (imAdView != null) {
				// A fresh request is made on each reload and kept in adRequest.
				adRequest = new IMAdRequest();
				imAdView.setIMAdRequest(adRequest);
				imAdView.loadNewAd();
			}
		} catch (Exception e) {
			onFailedToReceiveAd();
		}
	}

	private int progressCount = 0;

}
