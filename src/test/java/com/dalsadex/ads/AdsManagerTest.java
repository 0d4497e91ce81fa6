/*
 * Drives the banner manager under Robolectric to check which network's provider ends up shown and
 * where the banner window sits. It also checks how activation, pause, resume, release and the
 * close button move the banner in and out of the window. Each test picks its settings through
 * AppIniCfgTest.use before a manager is built. It then advances the main looper's clock with idle,
 * because the ad views here answer requests by posting to that looper rather than at once.
 */
package com.dalsadex.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Advances the main looper's clock by the given seconds and runs every task that falls due; 0
	 * runs only what is already due.
	 */
	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** The view that the manager adds to and removes from the window. */
	private static View windowView(AdsManager manager) {
		return (View) manager.getParent();
	}

	private static boolean inWindow(AdsManager manager) {
		// Runs due tasks first so that a removal or re-adding already scheduled has taken place; a
		// view added through the window manager has a parent, and a removed one has none.
		idle(0);
		return windowView(manager).getParent() != null;
	}

	/**
	 * The settings are one shared instance, so they are reset to ini before loading; idle(0) then
	 * lets the posted SDK answers arrive, so the returned manager already shows its winner.
	 */
	private AdsManager load(String ini) throws Exception {
		AppIniCfgTest.use(ini);
		AdsManager.LoadBannerAd(activity);
		AdsManager manager = AdsManager.GetInstance(activity);
		idle(0);
		return manager;
	}

	private static BaseProvider shown(AdsManager manager) {
		assertEquals(1, manager.getChildCount());
		BaseProvider provider = (BaseProvider) manager.getChildAt(0);
		assertEquals(View.VISIBLE, provider.getVisibility());
		return provider;
	}

	@Test
	public void loadBannerAdShowsTheFirstNetworkThatFills() throws Exception {
		// Null means the shipped banner.ini, whose banner=7 gives bottom centre and whose InMobi
		// id is set, so InMobi, tried first, fills.
		AdsManager manager = load(null);
		assertTrue(inWindow(manager));
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
				((WindowManager.LayoutParams) windowView(manager).getLayoutParams()).gravity);
		assertTrue(shown(manager) instanceof InmobiProvider);
	}

	@Test
	public void networksFailingAtTheirSdkAreSkippedInOrder() throws Exception {
		// Networks are tried InMobi, then Millennial Media, then AdMob, and a network without an
		// id fails at its SDK; with only mmedia and admob set, InMobi fails and MMProvider is
		// shown.
		assertTrue(shown(load("banner=8\ninmobi=i\nadmob=a")) instanceof InmobiProvider);
		assertTrue(shown(load("banner=8\nmmedia=m\nadmob=a")) instanceof MMProvider);
		assertTrue(shown(load("banner=8\nadmob=a")) instanceof AdmobProvider);
		// With no id at all every network fails, and the last one tried, AdMob, stays as the only
		// child but invisible.
		AdsManager none = load("banner=8");
		assertTrue(none.getChildAt(0) instanceof AdmobProvider);
		assertEquals(View.INVISIBLE, none.getChildAt(0).getVisibility());
	}

	@Test
	public void bannerPositionPicksTheWindowGravity() throws Exception {
		// The index is the banner value: 0-2 top, 3-5 centre, 6-8 bottom, each left, centre and
		// right, so banner=4 is centred both ways; 9 and 10 also give bottom right.
		int[] gravities = { Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.CENTER_HORIZONTAL,
				Gravity.TOP | Gravity.RIGHT, Gravity.CENTER_VERTICAL | Gravity.LEFT,
				Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL,
				Gravity.CENTER_VERTICAL | Gravity.RIGHT, Gravity.BOTTOM | Gravity.LEFT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, Gravity.BOTTOM | Gravity.RIGHT,
				Gravity.BOTTOM | Gravity.RIGHT, Gravity.BOTTOM | Gravity.RIGHT };
		for (int position = 0; position < gravities.length; position++) {
			AppIniCfgTest.use("banner=" + position);
			// The gravity is in place right after construction, with no loading or idling.
			View view = windowView(new AdsManager(activity));
			assertEquals("banner=" + position, gravities[position],
					((WindowManager.LayoutParams) view.getLayoutParams()).gravity);
		}
	}

	@Test
	public void tabletsAskForTheLargerSizes() {
		// Robolectric's default screen is not a tablet, so Millennial Media is asked for a 480
		// wide ad; an 800dp by 1280dp screen counts as a tablet and gets 728.
		assertFalse(BaseProvider.isTablet(activity));
		assertEquals("480", MMProvider.setAdSize(MMProvider.createMetaData(), activity).get("width"));
		RuntimeEnvironment.setQualifiers("w800dp-h1280dp-mdpi");
		assertTrue(BaseProvider.isTablet(RuntimeEnvironment.getApplication()));
		assertEquals("728", MMProvider.setAdSize(MMProvider.createMetaData(),
				RuntimeEnvironment.getApplication()).get("width"));
		// The tablet check also looks at the device model, and with this model the same large
		// screen is not a tablet.
		ShadowBuild.setModel("M040");
		assertFalse(BaseProvider.isTablet(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void activationHidesAfterFourSecondsAndShowsAgainAfterThirty() throws Exception {
		// Activation hides the banner between 4 and 5 seconds later: it is still in the window at
		// 4 s, and removed and invisible at 5 s. It is back in the window 30 s after that, and
		// visible a second later.
		AdsManager manager = load(null);
		manager.activateAd(true);
		idle(4);
		assertTrue(inWindow(manager));
		idle(1);
		assertFalse(inWindow(manager));
		assertEquals(View.INVISIBLE, manager.getVisibility());
		idle(30);
		assertTrue(inWindow(manager));
		idle(1);
		assertEquals(View.VISIBLE, manager.getVisibility());
	}

	@Test
	public void aNewerActivationCancelsTheOlderTimeout() throws Exception {
		AdsManager manager = load(null);
		// The second activation at 3 s restarts the timer, so at 6 s, past the first one's 4 s,
		// the banner is still shown; activateAd(false) then keeps it shown for at least 10 s.
		manager.activateAd(true);
		idle(3);
		manager.activateAd(true);
		idle(3);
		assertTrue(inWindow(manager));
		manager.activateAd(false);
		idle(10);
		assertTrue(inWindow(manager));
	}

	@Test
	public void anActivationBeforeSuccessOnlyRecordsItsTimeout() throws Exception {
		// There is no idle before activating, so the SDK answers are still queued and nothing is
		// shown; activation only notes the timeout, yet that noted timeout still hides the banner
		// within 5 s of the answer.
		AppIniCfgTest.use(null);
		AdsManager.LoadBannerAd(activity);
		AdsManager manager = AdsManager.GetInstance(activity);
		manager.activateAd(true);
		assertTrue(manager.getAdHasTimeout());
		assertEquals(View.INVISIBLE, manager.getChildAt(0).getVisibility());
		idle(0);
		shown(manager);
		idle(5);
		assertFalse(inWindow(manager));
	}

	@Test
	public void pauseResumeReloadAndRelease() throws Exception {
		AdsManager manager = load(null);
		// pause removes the banner only after a delay: here it is gone after 1 s, while a resume
		// within that delay keeps it in the window.
		manager.pause();
		idle(1);
		assertFalse(inWindow(manager));
		manager.resume();
		assertTrue(inWindow(manager));
		// Reloading leaves a visible provider in place at once, with no idling.
		manager.loadAd();
		BaseProvider provider = shown(manager);
		// Release takes the banner out of the window and clears the shown provider's link back to
		// the manager.
		AdsManager.ReleaseBannerAd();
		assertFalse(inWindow(manager));
		assertNull(provider.manager);
	}

	@Test
	public void resumingWithinASecondOfPauseKeepsTheBannerInTheWindow() throws Exception {
		AdsManager manager = load(null);
		manager.pause();
		manager.resume();
		idle(2);
		assertTrue(inWindow(manager));
	}

	@Test
	public void releasingRightAfterPauseKeepsTheBannerOutOfTheWindow() throws Exception {
		AdsManager manager = load(null);
		manager.pause();
		// Release comes before the delayed removal from pause has run; even 40 s later, past the
		// 30 s re-show seen after activation, the banner stays out.
		AdsManager.ReleaseBannerAd();
		idle(40);
		assertFalse(inWindow(manager));
	}

	@Test
	public void theCloseButtonHidesTheBanner() throws Exception {
		AdsManager manager = load("banner=8\nadmob=a");
		shown(manager).mCloseBtn.performClick();
		idle(1);
		assertFalse(inWindow(manager));
	}
}
