package com.SeldeRen.videos.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The install status: "0" until the first launch has taken the token path, then "1".
 */
public class MyPreference {
	private static final String KEY_STATUS = "status";
	private final SharedPreferences preferences;

	public MyPreference(Context context) {
		preferences = context.getSharedPreferences("MyPreference", Context.MODE_PRIVATE);
	}

	public String getStatus() {
		// A missing key reads as "0", so a fresh install takes the first-launch token path.
		return preferences.getString(KEY_STATUS, "0");
	}

	public void setStatus(String status) {
		preferences.edit().putString(KEY_STATUS, status).apply();
	}
}
