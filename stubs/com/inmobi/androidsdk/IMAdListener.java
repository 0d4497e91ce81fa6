package com.inmobi.androidsdk;

/**
 * Stand-in for the InMobi SDK, which can't be had here: the results of a banner request.
 */
public interface IMAdListener {
	void onAdRequestCompleted(IMAdView adView);

	void onAdRequestFailed(IMAdView adView, IMAdRequest.ErrorCode error);

	void onShowAdScreen(IMAdView adView);

	void onDismissAdScreen(IMAdView adView);

	void onLeaveApplication(IMAdView adView);
}
