package com.SeldeRen.videos.utils;

/**
 * The static outlives activities; Host.resetApp sets it back to true between tests.
 */
public class AppConstant {
	/**
	 * Starts true so App.onCreate only loads an interstitial and waits for showAd(); the splash
	 * sets it from the Ads.php policy ("All" turns it off).
	 */
	public static boolean isLoadAdWithPolicy = true;
}
