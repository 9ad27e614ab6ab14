package com.SeldeRen.videos.utils;

import android.util.Log;

/**
 * Short-hand logging under the app's tag.
 */
public class L {
	private static final String TAG = "SeldeRenVideos";

	public static void e(String message) {
		// Every message goes out at error level, whatever its kind.
		Log.e(TAG, message);
	}
}
