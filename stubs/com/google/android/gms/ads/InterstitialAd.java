// Stand-in for Google Mobile Ads' InterstitialAd (the ad service is not rebuilt here). A load
// answers "no fill" on the main thread, as the service would, unless a test's own call to
// setFillForTests(true) makes loads fill. show() reports the ad opened and then closed, as if the
// viewer closed it at once; the ad is then no longer loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private static final int ERROR_CODE_NO_FILL = 3;
	private static boolean fill;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	/** For tests only: whether later loads fill. */
	public static void setFillForTests(boolean fillLoads) {
		fill = fillLoads;
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public void loadAd(AdRequest request) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				loaded = fill;
				if (listener == null) {
					return;
				}
				if (loaded) {
					listener.onAdLoaded();
				} else {
					listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
				}
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		if (listener != null) {
			listener.onAdOpened();
			// Both callbacks arrive before show() returns, while the library reports them later.
			listener.onAdClosed();
		}
	}
}
