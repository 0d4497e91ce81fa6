package com.google.ads;

/**
 * Stand-in for the AdMob SDK, which can't be had here: the banner sizes the project asks for.
 */
public enum AdSize {
	BANNER, SMART_BANNER
}
