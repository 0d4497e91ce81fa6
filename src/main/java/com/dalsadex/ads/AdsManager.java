/*
 * Shows one banner ad in its own application window and tries ad providers in a fixed order until
 * one delivers an ad. nextProvider builds each provider by reflection from the providers array.
 * Each provider reports back through onAdSuccess or onAdFail, which post messages to handler so
 * that the follow-up work runs on the handler's thread. The first success sets adSuccess and
 * activates the ad, which slides in. hideAd slides the ad out, queues removal of the window after
 * one second and queues its return after thirty seconds. isLayoutRemoved guards every later add or
 * remove of the window.
 */
package com.dalsadex.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.lang.reflect.Constructor;
import java.util.Random;

public class AdsManager extends RelativeLayout implements Animation.AnimationListener {

	/**
	 * Shared instance used by the static entry points: GetInstance creates it lazily, and
	 * LoadBannerAd overwrites it.
	 */
	private static AdsManager mInstance = null;
	/**
	 * Providers are tried from index 0 upward. Each one needs a public constructor taking
	 * (Context, AdsManager), because getProvider looks it up by reflection.
	 */
	private Class[] providers = { InmobiProvider.class, MMProvider.class,
			AdmobProvider.class };
	/**
	 * Values 0 to 8 select a gravity in createView, and any other value falls to bottom-right. The
	 * AppIniCfg default of 9 therefore means bottom-right.
	 */
	private int mPosition = 0;

	private Context mContext = null;
	private WindowManager wm = null;
	private WindowManager.LayoutParams wmParams = null;
	private RelativeLayout mLayout = null;

	FrameLayout.LayoutParams tmpLayoutParam = null;

	/**
	 * True while mLayout is out of the window manager.
	 */
	boolean isLayoutRemoved = false;

	private BaseProvider currentProvider;
	/**
	 * Index into providers of currentProvider. It is -1 until the first provider is tried, which
	 * is how loadAd recognises its first call.
	 */
	private int currentProviderId;
	/**
	 * Set on the first success and never cleared. After that, onAdFail and onAdSuccess post
	 * nothing.
	 */
	private boolean adSuccess;

	private boolean isActive;
	/**
	 * Generation counter raised by every activation and deactivation; a timeout message that
	 * carries an older value is ignored. Example: the first activation makes it 1 and posts what=1
	 * for 4 s. A second activation within those 4 s makes it 2, so the first message finds 2 != 1
	 * and does nothing.
	 */
	private int activeIndex;
	private boolean hasTimeout;
	/**
	 * Display density, used to turn the 80-unit vertical slide into pixels. For example, a density
	 * of 2.0 gives a 160 px slide.
	 */
	private float scaleRatio;
	/**
	 * Static, so one cached value is shared by all instances. 0 means it has not been read yet.
	 */
	private static int osVer = 0;

	private final static int AD_SUCCESS = 1;
	private final static int AD_FAIL = 2;

	public AdsManager(Context context) {
		super(context);
		mContext = context;
		currentProviderId = -1;
		adSuccess = false;
		isActive = false;
		activeIndex = 0;
		hasTimeout = false;
		mPosition = AppIniCfg.GetInstance(context).GetBannerPos();
		// Handles the activation timeouts posted by activateAd, using msg.what as the generation.
		activationHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (activeIndex == msg.what) {
					deactivateAd();
				}
			}
		};

		// Besides the two provider results, code 3 removes the window, code 4 shows the ad again
		// and code 5 re-adds the window.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case AD_SUCCESS:
					internalOnAdSuccess();
					break;
				case AD_FAIL:
					nextProvider();
					break;
				case 3: // remove view
					if (isLayoutRemoved == false) {
						wm.removeView(mLayout);
						isLayoutRemoved = true;
					}
					break;
				case 4: // restore visible
					showAd();
					break;
				case 5: // add view
					if (isLayoutRemoved == true) {
						wm.addView(mLayout, wmParams);
						isLayoutRemoved = false;
					}
					break;
				default:
					break;
				}
			}
		};

		scaleRatio = context.getResources().getDisplayMetrics().density;

		createView();
	}

	private void createView() {
		wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

		wmParams = new WindowManager.LayoutParams();
		wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		wmParams.format = PixelFormat.RGBA_8888;
		// Not focusable and not touch-modal, so touches outside the banner go to the windows
		// behind it.
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		wmParams.x = 0;
		wmParams.y = 0;

		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		switch (mPosition) {
		case 0:
			wmParams.gravity = Gravity.TOP | Gravity.LEFT;// left top
			break;
		case 1:
			wmParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;// center
																		// top
			break;
		case 2:
			wmParams.gravity = Gravity.TOP | Gravity.RIGHT;// right top
			break;
		case 3:
			wmParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;// left
																		// center
			break;
		case 4:
			wmParams.gravity = Gravity.CENTER_VERTICAL
					| Gravity.CENTER_HORIZONTAL;// center
												// center
			break;
		case 5:
			wmParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;// right
																		// center
			break;
		case 6:
			wmParams.gravity = Gravity.BOTTOM | Gravity.LEFT;// left bottom
			break;
		case 7:
			wmParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;// center
																			// bottom
			break;
		case 8:
			wmParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;// right bottom
			break;
		default:
			wmParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;// right bottom
			break;
		}

		tmpLayoutParam = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// mLayout wraps this manager and is the view added to and removed from the window, so this
		// view and its provider child are kept across removals.
		mLayout = new RelativeLayout(mContext);
		mLayout.removeAllViewsInLayout();

		mLayout.addView(this, tmpLayoutParam);

		wm.addView(mLayout, wmParams);
	}

	/**
	 * Only the context of the first call is used. Later calls return the same instance whatever
	 * context they pass.
	 */
	public static AdsManager GetInstance(Context context) {
		if (mInstance == null) {
			mInstance = new AdsManager(context);
		}
		return mInstance;
	}

	/**
	 * Always creates a new instance and starts loading at once.
	 */
	public static void LoadBannerAd(Activity activity) {
		mInstance = new AdsManager(activity);
		mInstance.loadAd();
	}

	public static void ReleaseBannerAd() {
		if (mInstance != null) {
			mInstance.release();
		}
	}

	private void deactivateAd() {
		if (isActive) {
			isActive = false;
			activeIndex++;
			hideAd();
		}
	}

	/**
	 * Returns null both past the end of the array and when construction throws. nextProvider tells
	 * these two cases apart by checking the bounds.
	 */
	private BaseProvider getProvider(int providerId) {
		if (providerId >= providers.length) {
			return null;
		}
		try {
			Class provider = providers[providerId];
			Constructor constructor = provider.getConstructor(Context.class,
					AdsManager.class);
			return (BaseProvider) constructor.newInstance(getContext(), this);
		} catch (Exception ignore) {
		}
		return null;
	}

	private TranslateAnimation getTranslateAnimation(boolean isHide) {
		TranslateAnimation animation;

		Random r = new Random(System.currentTimeMillis());
		// nextInt() can be negative, so i runs from -3 to 3. Every negative value takes the
		// default case; for example, -2 gives the vertical slide that the default case defines.
		int i = r.nextInt() % 4;
		// A hide moves the ad from its place to the offset, and a show moves it from the offset
		// back to its place. The horizontal cases use the provider's current width.
		if (isHide) {
			switch (i) {
			case 0:
				animation = new TranslateAnimation(0.0f, 0.0f, 0.0f,
						80 * scaleRatio);
				break;
			case 1:
				animation = new TranslateAnimation(0.0f, 0.0f, 0.0f,
						-(80 * scaleRatio));// from bottom to top
				break;
			case 2:
				animation = new TranslateAnimation(0.0f,
						-currentProvider.getWidth(), 0.0f, 0.0f);
				break;
			case 3:
				animation = new TranslateAnimation(0.0f,
						currentProvider.getWidth(), 0.0f, 0.0f);
				break;
			default:
				animation = new TranslateAnimation(0.0f, 0.0f, 0.0f,
						-(80 * scaleRatio));// from bottom to top
				break;
			}
		} else {
			switch (i) {
			case 0:
				animation = new TranslateAnimation(0.0f, 0.0f,
						80 * scaleRatio, 0.0f);// from bottom to top
				break;
			case 1:
				animation = new TranslateAnimation(0.0f, 0.0f,
						-(80 * scaleRatio), 0.0f);// from top to bottom
				break;
			case 2:
				animation = new TranslateAnimation(-currentProvider
						.getWidth(), 0.0f, 0.0f, 0.0f);
				break;
			case 3:
				animation = new TranslateAnimation(currentProvider
						.getWidth(), 0.0f, 0.0f, 0.0f);
				break;
			default:
				animation = new TranslateAnimation(0.0f, 0.0f,
						80 * scaleRatio, 0.0f);// from bottom to top
				break;
			}
		}
		return animation;
	}

	public void hideAd() {
		if (currentProvider != null) {
			TranslateAnimation outAnimation = getTranslateAnimation(true);

			// fillAfter keeps the ad off-screen after the slide. The window removal is queued at 1
			// s, after the 800 ms animation has finished.
			outAnimation.setDuration(800);
			outAnimation.setAnimationListener(this);
			outAnimation.setFillAfter(true);
			// The ad must stay visible so that the slide-out can be seen. onAnimationEnd hides it
			// afterwards.
			currentProvider.setVisibility(View.VISIBLE);
			currentProvider.startAnimation(outAnimation);

			if (isLayoutRemoved == false) {
				handler.sendEmptyMessageDelayed(3, 1000);// remove view from
															// window
				handler.sendEmptyMessageDelayed(4, 30000);// show window after
															// 30s
			}
		}
	}

	public void showAd() {
		if (currentProvider != null) {
			// A removal still queued by a hide less than a second ago would take the shown ad
			// out of the window.
			handler.removeMessages(3);
			if (isLayoutRemoved == true) {
				handler.sendEmptyMessage(5);// add the view to window handle
			}
			// Undoes the INVISIBLE that onAnimationEnd sets after a slide-out.
			setVisibility(View.VISIBLE);

			TranslateAnimation inAnimation = getTranslateAnimation(false);

			inAnimation.setDuration(800);
			inAnimation.setAnimationListener(this);
			currentProvider.setVisibility(View.VISIBLE);
			currentProvider.startAnimation(inAnimation);
		}
	}

	private Handler activationHandler;

	private void internalOnAdSuccess() {
		// activate with the timeout setting of the last request
		activateAd(hasTimeout);
	}

	private Handler handler;

	/**
	 * Moves to the next index, and releases the old provider only once the new one has been built.
	 * If building fails at an index still in range, that index is skipped by recursion. Trace:
	 * from -1, index 0 is tried; each AD_FAIL tries the next index; after index 2 fails,
	 * getProvider(3) returns null and 3 < 3 is false, so the chain stops and the last provider
	 * stays in place.
	 */
	public void nextProvider() {
		BaseProvider provider;

		provider = getProvider(currentProviderId + 1);
		if (provider != null) {
			if (currentProvider != null) {
				currentProvider.release();
				removeView(currentProvider);
			}
			currentProvider = provider;
			currentProviderId++;
			// The provider stays invisible until showAd slides it in after a success.
			currentProvider.setVisibility(INVISIBLE);
			addView(currentProvider);
			// init must run before reload, because reload does nothing until init has created the
			// ad view.
			currentProvider.init();
			currentProvider.reload();
		} else {
			if ((currentProviderId + 1) < providers.length) {
				currentProviderId++;
				nextProvider();
			}
		}
	}

	/**
	 * Before the first success, only the timeout flag is recorded. If the ad is already active it
	 * is not animated again, but raising the generation cancels any pending timeout. With
	 * needTimeout, the ad hides after 4000 ms unless it is activated again.
	 */
	public void activateAd(boolean needTimeout) {
		if (adSuccess) {
			if (!isActive) {
				showAd();
			}
			isActive = true;
			activeIndex++;
			if (needTimeout) {
				activationHandler.sendEmptyMessageDelayed(activeIndex, 4000);
			}
		}
		hasTimeout = needTimeout;
	}

	public boolean getAdHasTimeout() {
		return hasTimeout;
	}

	public int getOSVersion() {
		// The value is read once. It falls back to 3 if reading SDK_INT throws.
		if (osVer == 0) {
			try {
				osVer = Build.VERSION.SDK_INT;
			} catch (Exception e) {
				osVer = 3;
			}
		}
		return osVer;
	}

	public float getScaleRatio() {
		return scaleRatio;
	}

	public void loadAd() {
		// Very first time, load the first sdk
		if (currentProviderId != -1) {
			if (currentProvider != null) {
				currentProvider.reload();
				activateAd(false);
			}
		} else {
			nextProvider();
		}
	}

	public void onAdFail() {
		// Switch to the next provider through the handler
		if (!adSuccess) {
			handler.sendEmptyMessage(AD_FAIL);
		}
	}

	public void onAdSuccess() {
		if (!adSuccess) {
			adSuccess = true;
			handler.sendEmptyMessage(AD_SUCCESS);
		}
	}

	/**
	 * Runs after both slide-in and slide-out. After a slide-out, the only one that fills after,
	 * the view is hidden whenever the manager is inactive at that moment.
	 */
	public void onAnimationEnd(Animation animation) {
		if (!isActive && animation.getFillAfter()) {
			setVisibility(View.INVISIBLE);
		}
	}

	public void onAnimationRepeat(Animation animation) {

	}

	public void onAnimationStart(Animation animation) {
	}

	public void pause() {
		if (currentProvider != null) {
			currentProvider.pause();
		}
		// hideAd already queues the removal. The extra one is harmless because code 3 checks
		// isLayoutRemoved.
		hideAd();
		if (isLayoutRemoved == false) {
			handler.sendEmptyMessageDelayed(3, 1000);// remove view from window
		}
	}

	public void release() {
		// The provider's release clears its reference to this manager, so its later callbacks
		// report nothing.
		if (currentProvider != null) {
			currentProvider.release();
		}
		// Nothing queued before the release may touch the window after it.
		handler.removeCallbacksAndMessages(null);
		if (wm != null && isLayoutRemoved == false) {
			wm.removeView(mLayout);
			isLayoutRemoved = true;
		}
	}

	public void resume() {
		if (currentProvider != null) {
			currentProvider.resume();
		}
		if (isLayoutRemoved == true) {
			// The window is re-added through the handler, and showAd also cancels any queued
			// removal.
			handler.sendEmptyMessage(5);
		}
		showAd();
	}

}
