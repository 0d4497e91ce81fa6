/*
 * Reads banner.ini from the app's assets once, as Java properties, and keeps the banner position
 * and the three provider ids. GetInstance stores the context in a static field before
 * constructing, because the constructor reads that field. Later calls return the cached object.
 */
package com.dalsadex.ads;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.InputStream;
import java.util.Properties;

public class AppIniCfg {
	private int mAppId = 0;
	/**
	 * Defaults kept when the file cannot be read: position 9, which AdsManager treats as
	 * bottom-right, and empty ids.
	 */
	private int mBannerPos = 9;
	private String mAdmob = "";
	private String mInmobi = "";
	private String mMedia = "";


	private static AppIniCfg mInstance = null;
	private static Context mContext = null;

	public AppIniCfg() {
		try {
			AssetManager am = mContext.getAssets();
			InputStream is = am.open("banner.ini");
			Properties prop = new Properties();
			prop.load(is);
			is.close();
			// A missing or non-numeric banner key throws here. The keys after it are then not read
			// and keep their defaults; a provider key that is absent from the file becomes null.
			mBannerPos = Integer.parseInt(prop.getProperty("banner"));
			mAdmob = prop.getProperty("admob");
			mInmobi = prop.getProperty("inmobi");
			mMedia = prop.getProperty("mmedia");
			Log.i("AppIniCfg", prop.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String Admob()
	{
		return this.mAdmob;
	}
	public String Inmobi()
	{
		return this.mInmobi;
	}
	public String Mmedia()
	{
		return this.mMedia;
	}


	public static AppIniCfg GetInstance(Context context) {
		mContext = context;
		if (mInstance == null) {
			mInstance = new AppIniCfg();
		}
		return mInstance;
	}

	public int GetBannerPos() {
		return mBannerPos;
	}
}
