/*
 * Static helpers for screens and requests: a connectivity check, a long toast on an activity, and
 * the whole-second clock value that requests send.
 */
package com.SeldeRen.videos.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class AppUtils {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null active network counts as offline, so this returns false instead of throwing.
		return info != null && info.isConnected();
	}

	public static void showMessage(String message, Activity activity) {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}

	/** Seconds since the epoch, as the APIs' time parameter. */
	public static long getTimeStamp() {
		// Integer division drops the milliseconds, so 1,700,000,001,999 ms gives 1,700,000,001.
		return System.currentTimeMillis() / 1000;
	}
}
