package com.SeldeRen.videos;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Hands the push token to the splash screen, which waits for the "tokenReceiver" broadcast on
 * the first launch.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

	@Override
	public void onTokenRefresh() {
		Intent intent = new Intent("tokenReceiver");
		intent.putExtra("token", FirebaseInstanceId.getInstance().getToken());
		// Local broadcasts reach only receivers registered in this process at that moment, so a
		// splash that is not yet listening misses the token.
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
}
