/*
 * Application singleton that owns one interstitial ad, decides when it is shown, and tells the
 * current screen through a global broadcast. onCreate picks one of two setups from
 * AppConstant.isLoadAdWithPolicy. Without the policy, initAd loads the ad and shows it as soon as
 * it loads, unless isLoad is set. With the policy, requestAd loads the ad and reloads it after
 * each close. The static screenindex picks which broadcast action is fired after a close or a
 * failed load, and isOpen tracks whether the ad is on screen.
 */
package com.SeldeRen.videos;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.SeldeRen.videos.utils.AppConstant;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class App extends Application {

	private static App app;
	/**
	 * Set true when the ad opens or the user leaves the app through it, and false on close; showAd
	 * will not show the ad while it is true.
	 */
	public static boolean isOpen = false;
	public InterstitialAd interstitial;
	public static String ONSHOWADBRODCAST1 = "ShowAdBrodcast1";
	public static String ONSHOWADBRODCAST2 = "ShowAdBrodcast2";
	public static String ONSHOWADBRODCAST3 = "ShowAdBrodcast3";

	public static String ONSHOWADBRODCAST10 = "ShowAdBrodcast10";
	public static String ONSHOWADBRODCAST20 = "ShowAdBrodcast20";
	public static String ONSHOWADBRODCAST30 = "ShowAdBrodcast30";

	/**
	 * Selects the broadcast action: 1 to 3 for sendAdBroadcast, 10, 20 or 30 for
	 * sendAdBroadcastWithoutPolicy; any other value sends nothing.
	 */
	public static int screenindex = 1;
	/**
	 * When true, initAd's listener does not auto-show the ad on load; it is set true after a close
	 * and by SplashActivity, and false by MainTabActivity.
	 */
	public static boolean isLoad = false;

	public static App getInstance() {
		return app;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		if (!AppConstant.isLoadAdWithPolicy) {
			initAd();
		} else {
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId(getString(R.string.admodfull));
			requestAd();
		}
	}

	/**
	 * Each call builds a new request and installs a fresh listener on the same interstitial.
	 */
	public void requestAd() {
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
				super.onAdLoaded();
				Log.e("", "onAdLoaded");
			}

			public void onAdOpened() {
				super.onAdOpened();
				isOpen = true;
				Log.e("", "onAdOpened");
			};

			public void onAdClosed() {
				super.onAdClosed();
				isOpen = false;
				// Reloading right after a close keeps an ad ready for the next showAd call, and
				// the broadcast then lets the waiting screen continue.
				requestAd();
				Log.e("", "onAdClosed");
				sendAdBroadcast();
			};

			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				Log.e("", "onAdFailedToLoad" + errorCode);
				// A failed load also broadcasts, so a screen waiting for the ad still gets its
				// signal.
				sendAdBroadcast();
			};

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
				Log.e("", "onAdLeftApplication");
				isOpen = true;
			}

		});
	}

	public void sendAdBroadcast() {
		if (screenindex == 1) {
			sendBroadcast(new Intent(ONSHOWADBRODCAST1));
		} else if (screenindex == 2) {
			sendBroadcast(new Intent(ONSHOWADBRODCAST2));
		} else if (screenindex == 3) {
			sendBroadcast(new Intent(ONSHOWADBRODCAST3));
		}
	}

	public void sendAdBroadcastWithoutPolicy() {
		// Uses indexes 10, 20 and 30, so it never fires for the 1 to 3 range that sendAdBroadcast()
		// uses.
		if (screenindex == 10) {
			sendBroadcast(new Intent(ONSHOWADBRODCAST10));
		} else if (screenindex == 20) {
			sendBroadcast(new Intent(ONSHOWADBRODCAST20));
		} else if (screenindex == 30) {
			sendBroadcast(new Intent(ONSHOWADBRODCAST30));
		}
	}

	/**
	 * Starts at 0, so the first showAd call makes it 1, which is odd, and tries the interstitial.
	 */
	int showAdCount;

	public void showAd() {
		// The interstitial is attempted on every other call; otherwise the screen broadcast is sent directly
		showAdCount++;
		// On an odd count, if the ad is not loaded or is already open, nothing is shown and no
		// broadcast is sent.
		if (showAdCount % 2 == 1) {
			Log.e("", "interstitial.isLoaded()->" + interstitial.isLoaded());
			if (interstitial.isLoaded() && !isOpen) {
				interstitial.show();
			}
		} else {
			sendAdBroadcast();
		}
	}

	/**
	 * Creates a new InterstitialAd on every call and replaces the field; MainTabActivity calls
	 * this on each resume when the policy is off.
	 */
	public void initAd() {
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.admodfull));

		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		interstitial.loadAd(adRequest);

		interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
				// After the first close, isLoad becomes true, so later loads through this path
				// stay hidden until something resets it to false.
				if (!isLoad) {
					interstitial.show();
				}
			}
			
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				isLoad=true;
				isOpen=false;
			}
		});
	}
}
