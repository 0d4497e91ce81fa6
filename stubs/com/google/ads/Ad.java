package com.google.ads;

/**
 * Stand-in for the AdMob SDK, which can't be had here: an ad that an AdListener is told about.
 */
public interface Ad {
}
