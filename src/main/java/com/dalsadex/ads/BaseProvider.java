/*
 * Common base for the provider views. Each provider is a RelativeLayout placed inside the
 * AdsManager and keeps a reference to it for callbacks until release clears that reference.
 * Subclasses build their ad view in init and request an ad in reload, and the manager calls these
 * two in that order.
 */
package com.dalsadex.ads;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebViewDatabase;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

abstract class BaseProvider extends RelativeLayout {
	protected AdsManager manager;
	/**
	 * Set only by AddCloseBtn.
	 */
	ImageButton mCloseBtn = null;
	protected Context mContext;

	public BaseProvider(Context context, AdsManager mgr) {
		super(context);
		manager = mgr;
		mContext = context;
	}

	/**
	 * Adds the close button at the top right, above the ad. A click hides the banner.
	 */
	protected void AddCloseBtn() {
		mCloseBtn = new ImageButton(mContext);
		mCloseBtn.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		mCloseBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (manager != null) {
					manager.hideAd();
				}
			}
		});
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(ALIGN_PARENT_TOP);
		params.addRule(ALIGN_PARENT_RIGHT);
		addView(mCloseBtn, params);
	}

	public abstract void init();

	/**
	 * True only when a manager is attached, the OS version is 8 or lower, and
	 * WebViewDatabase.getInstance returns null. MMProvider skips creating its ad in this case.
	 */
	protected boolean hasBrokenWebView() {
		int osV = 8;
		if (manager != null) {
			osV = manager.getOSVersion();
		}
		return (manager != null) && (osV <= 8)
				&& (WebViewDatabase.getInstance(getContext()) == null);
	}

	public void pause() {

	}

	/**
	 * Subclasses call this last. Afterwards, each callback's null check drops its report.
	 */
	public void release() {
		manager = null;
	}

	public void resume() {

	}

	public abstract void reload();

	/**
	 * A tablet has both screen dimensions of at least 728 pixels; for example, 800x1280 counts and
	 * 480x800 does not. One model string is always treated as non-tablet.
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
}
