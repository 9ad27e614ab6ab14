/*
 * Activity-facing wrappers: the network check hands off to AppUtils, and the dialog reports a lost
 * connection with an OK button that only dismisses it.
 */
package com.SeldeRen.videos.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.SeldeRen.videos.R;

public class GlobalUtility {

	public static boolean isNetworkAvailable(Activity activity) {
		return AppUtils.isNetworkAvailable(activity);
	}

	public static void showInternetNotAvailDialog(Activity activity) {
		new AlertDialog.Builder(activity)
				.setTitle("Internet error.")
				.setMessage(R.string.connection_lost_message)
				.setPositiveButton("OK", null)
				.show();
	}
}
