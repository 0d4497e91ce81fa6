/*
 * Runs a sample Activity that uses both ad managers and prints every log line while it takes the
 * Activity through creation, activation, pause and resume, and destruction. The Activity ties the
 * banner manager to its own lifecycle: it loads on create, pauses and resumes along with the
 * Activity, and releases on destroy.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.dalsadex.ads.AdsManager;
import com.qz.ad.QZAdManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The example: an app's Activity that shows both banners and an interstitial. Run it with
 * mvn -B -q test -Dtest=ExampleApp; it prints the log and asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleApp {
	public static class MainActivity extends Activity {
		/**
		 * Given to the content layout so that showAd_am can find the layout by it.
		 */
		private static final int AD_LAYOUT = 0x7f0a0001;
		private final QZAdManager qzAds = new QZAdManager();

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			RelativeLayout content = new RelativeLayout(this);
			content.setId(AD_LAYOUT);
			// The content view is set before the ads, so the layout with AD_LAYOUT exists when
			// showAd_am looks for it.
			setContentView(content);

			AdsManager.LoadBannerAd(this);
			qzAds.initAd_am(this, true);
			qzAds.showAd_am(AD_LAYOUT);
			qzAds.showAd_amF();
		}

		@Override
		protected void onPause() {
			super.onPause();
			AdsManager.GetInstance(this).pause();
		}

		@Override
		protected void onResume() {
			super.onResume();
			AdsManager.GetInstance(this).resume();
		}

		@Override
		protected void onDestroy() {
			AdsManager.ReleaseBannerAd();
			qzAds.destoryAd_am();
			super.onDestroy();
		}
	}

	@Test
	public void run() {
		// Sends Robolectric's log output to standard output, which is what this run prints.
		ShadowLog.stream = System.out;
		// setup takes the Activity through create, start and resume, so the banner is loaded
		// before activation.
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
		AdsManager.GetInstance(app.get()).activateAd(true);
		System.out.println("-- banner shown; the activation hides it after 4 s");
		// 5 s passes the 4 s after which activation hides the banner.
		idle(5);
		app.pause().resume();
		System.out.println("-- paused and resumed");
		// 40 s covers the 30 s after which a hidden banner comes back.
		idle(40);
		app.pause().stop().destroy();
		System.out.println("-- destroyed");
	}

	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}
}
