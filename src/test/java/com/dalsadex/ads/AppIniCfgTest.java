/*
 * Checks how the banner settings come from banner.ini: the shipped file's values, the single
 * shared read, and the defaults kept when the banner key is missing or not a number.
 * AdsManagerTest uses the helper use to pick settings.
 */
package com.dalsadex.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppIniCfgTest {
	/**
	 * Makes the settings those of a banner.ini holding ini, or, for null, of the shipped one.
	 */
	static AppIniCfg use(String ini) throws Exception {
		// Clears the singleton so the next GetInstance reads a file again.
		ReflectionHelpers.setStaticField(AppIniCfg.class, "mInstance", null);
		if (ini != null) {
			// A mock context whose assets return ini as banner.ini; once the singleton is built
			// from it, the application context below gets that same instance.
			Context context = mock(Context.class);
			AssetManager assets = mock(AssetManager.class);
			when(context.getAssets()).thenReturn(assets);
			when(assets.open("banner.ini")).thenReturn(new ByteArrayInputStream(ini.getBytes()));
			AppIniCfg.GetInstance(context);
		}
		return AppIniCfg.GetInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void readsTheShippedBannerIniOnce() throws Exception {
		AppIniCfg cfg = use(null);
		assertEquals(7, cfg.GetBannerPos());
		assertEquals("YOUR_INMOBI_APP_ID", cfg.Inmobi());
		assertEquals("YOUR_MMEDIA_APID", cfg.Mmedia());
		assertEquals("YOUR_ADMOB_PUBLISHER_ID", cfg.Admob());
		assertSame(cfg, AppIniCfg.GetInstance(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void aMissingOrBadBannerKeepsEveryDefault() throws Exception {
		// Without a numeric banner key nothing is taken from the file, so the position stays 9 and
		// AdMob stays empty even when admob=a is given.
		for (String ini : new String[] { "admob=a", "banner=top\nadmob=a", "" }) {
			AppIniCfg cfg = use(ini);
			assertEquals(ini, 9, cfg.GetBannerPos());
			assertEquals(ini, "", cfg.Admob());
		}
		AppIniCfg cfg = use("banner=3\nadmob=a");
		assertEquals(3, cfg.GetBannerPos());
		// Once banner parses, a key that is absent from the file comes back null rather than
		// empty.
		assertNull(cfg.Inmobi());
	}
}
