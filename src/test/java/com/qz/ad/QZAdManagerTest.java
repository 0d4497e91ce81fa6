/*
 * Checks the second ad manager, which puts an AdMob banner into a layout found by id and shows an
 * interstitial. The checks read what the AdMob classes log once their posted answers have run.
 */
package com.qz.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.google.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class QZAdManagerTest {
	/**
	 * Set on the content layout and passed to showAd_am, so the banner goes into that layout.
	 */
	private static final int LAYOUT_ID = 0x7f0a0001;

	private Activity activity;
	private RelativeLayout layout;
	/**
	 * JUnit builds a new test instance for each test, so each test gets a fresh manager.
	 */
	private final QZAdManager manager = new QZAdManager();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		layout = new RelativeLayout(activity);
		layout.setId(LAYOUT_ID);
		activity.setContentView(layout);
	}

	private static String adMobLog() {
		// The SDK answers are posted to the main looper, so they are run before the log is read.
		shadowOf(Looper.getMainLooper()).idle();
		StringBuilder log = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdMob")) {
			log.append(item.msg).append('\n');
		}
		return log.toString();
	}

	@Test
	public void bannerGoesIntoTheLayoutAndIsRequested() {
		manager.initAd_am(activity, true);
		manager.showAd_am(LAYOUT_ID);
		assertTrue(layout.getChildAt(0) instanceof AdView);
		// Exactly one line: the banner request filled, and there is no interstitial line yet.
		assertEquals("banner BANNER YOUR_ADMOB_PUBLISHER_ID: filled\n", adMobLog());
		manager.destoryAd_am();
		// Showing again after destoryAd_am adds no second banner.
		manager.showAd_am(LAYOUT_ID);
		assertEquals(1, layout.getChildCount());
	}

	@Test
	public void noBannerWhenNotWanted() {
		manager.initAd_am(activity, false);
		manager.showAd_am(LAYOUT_ID);
		assertEquals(0, layout.getChildCount());
	}

	@Test
	public void interstitialIsShownOnceReceived() {
		manager.initAd_am(activity, false);
		manager.showAd_amF();
		// show() logs only after the posted load answer has marked the ad ready, so this line
		// means the interstitial was shown after it was received.
		assertTrue(adMobLog().endsWith("interstitial YOUR_ADMOB_PUBLISHER_ID shown\n"));
	}
}
