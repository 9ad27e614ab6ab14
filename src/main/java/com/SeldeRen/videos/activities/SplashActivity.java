/*
 * Launch screen that shows the app version, then asks an ads backend which ad mode to use before
 * it opens MainTabActivity. On first run (stored status "0") it sets the status to "1" and waits
 * for a local "tokenReceiver" broadcast with a token. It posts that token to the installs endpoint
 * and only then calls updatefirebase; on later runs it calls updatefirebase at once. The msg field
 * of the Ads response sets AppConstant.isLoadAdWithPolicy: "All" turns it off, and anything else
 * turns it on and registers adReceiver for App's screen-1 broadcast. next() then either shows the
 * interstitial, whose close or failed load fires that broadcast and starts the main screen, or
 * starts the main screen directly.
 */
package com.SeldeRen.videos.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import com.SeldeRen.videos.App;
import com.SeldeRen.videos.R;
import com.SeldeRen.videos.api.RequestApiController;
import com.SeldeRen.videos.model.CategoryModel;
import com.SeldeRen.videos.utils.AppConstant;
import com.SeldeRen.videos.utils.AppUtils;
import com.SeldeRen.videos.utils.L;
import com.SeldeRen.videos.utils.MyPreference;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class SplashActivity extends Activity implements RequestApiController.AsyncTaskCompleteListener {
	/**
	 * Request codes tell the two backend calls apart in onTaskCompleted and onError.
	 */
	private final int REQUESTCODE_INSTALLAPI = 1;
	private final int REQUESTCODE_ADSAPI = 2;

	/**
	 * Registered only on first run, through LocalBroadcastManager; a broadcast with no token is
	 * ignored, so the install call waits for one that has it.
	 */
	BroadcastReceiver tokenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			String token = intent.getStringExtra("token");
			if (token != null) {
				installsAPI(token);
			}

		}
	};
	/**
	 * Registered with the activity's own registerReceiver, because App fires its actions with
	 * Context.sendBroadcast, which a LocalBroadcastManager receiver would not get.
	 */
	BroadcastReceiver adReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			startMainScreen(MainTabActivity.class);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The full-screen flag is set before the content view is attached.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// Keeps initAd's listener from auto-showing the interstitial while the splash is up.
		App.isLoad = true;
		try {
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			String version = String.format(getString(R.string.version), versionName);
			TextView versionView = findViewById(R.id.version_view);
			versionView.setText(version);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (AppUtils.isNetworkAvailable(SplashActivity.this)) {
			MyPreference preference = new MyPreference(this);

			// A null status is treated like a later run and goes straight to updatefirebase.
			if (preference.getStatus() != null && preference.getStatus().equals("0")) {
				Log.d("App", "tokenReceiver called");
				preference.setStatus("1");
				LocalBroadcastManager.getInstance(this).registerReceiver(tokenReceiver, new IntentFilter("tokenReceiver"));
			} else {
				Log.d("App", "updatefirebase called");
				updatefirebase();
			}

		} else {
			AppUtils.showMessage(getResources().getString(R.string.connection_lost_message), SplashActivity.this);
		}

		Log.e("TAG", "android.os.Build.SERIAL: " + Build.SERIAL);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(tokenReceiver);
	}

	private void installsAPI(String token) {
		Log.d("App", "Token received");
		Map<String, String> map = new HashMap<String, String>();
		// The endpoint goes into the same map as the request fields, under the key "url".
		map.put("url", "http://ads-backend.example/siteadmin/installs.php?");
		map.put("apackage", getApplicationContext().getPackageName());
		Log.d("package", getApplicationContext().getPackageName());
		map.put("token", token);
		map.put("dtype", "Android");
		map.put("time", String.valueOf(AppUtils.getTimeStamp()));
		// The result comes back through onTaskCompleted with REQUESTCODE_INSTALLAPI, which then
		// calls updatefirebase whatever the response is.
		new RequestApiController(this, map, true, REQUESTCODE_INSTALLAPI, "POST", this);

	}

	private void startMainScreen(Class<?> startClass) {
		L.e("");

		// adReceiver is registered only on the policy path; unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered, which the catch absorbs.
		if (AppConstant.isLoadAdWithPolicy) {
			try {
				unregisterReceiver(adReceiver);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}

		// MainTabActivity reads this object from the "category" extra, with the app name as its
		// category name.
		CategoryModel cm = new CategoryModel();
		cm.name = getResources().getString(R.string.app_name);
		Intent intent = new Intent(getContext(), startClass);
		intent.putExtra("category", cm);
		startActivity(intent);
		// Finishing removes the splash, so back does not return to it.
		finish();
	}

	private SplashActivity getContext() {
		return this;
	}

	public void next() {
		if (AppConstant.isLoadAdWithPolicy) {
			// With the policy on but no ad loaded yet, the ad is skipped; startMainScreen then
			// removes the receiver that was registered beforehand.
			if (App.getInstance().interstitial.isLoaded()) {
				App.getInstance().showAd();
			} else {
				startMainScreen(MainTabActivity.class);
			}
		} else {
			startMainScreen(MainTabActivity.class);
		}
	}

	public void updatefirebase() {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		calendar.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
		long time = calendar.getTimeInMillis();
		Map<String, String> map = new HashMap<String, String>();
		map.put("url", "http://ads-backend.example/siteadmin/Ads.php?");
		map.put("apackage", getApplicationContext().getPackageName());
		map.put("time", String.valueOf(time));
		L.e("apackage--> " + getApplicationContext().getPackageName());
		new RequestApiController(this, map, false, REQUESTCODE_ADSAPI, "POST", this);

	}

	@Override
	public void onTaskCompleted(String response, boolean requestLoading, int requestCode) {
		// The install response is ignored, and the flow moves on to the Ads request.
		if (requestCode == REQUESTCODE_INSTALLAPI) {
			L.e("");
			updatefirebase();
		} else if (requestCode == REQUESTCODE_ADSAPI) {
			// A null Ads response ends here without calling next(), which leaves the splash open.
			if (response == null) {

			} else {
				try {
					JSONObject obj = new JSONObject(response);
					String msg = obj.getString("msg");
					// For example, {"msg":"all"} matches regardless of case and turns the policy
					// off, so next() opens the main screen; {"msg":"x"} turns it on, sets
					// screenindex to 1, registers adReceiver, and next() tries the ad.
					if (msg.equalsIgnoreCase("All")) {
						AppConstant.isLoadAdWithPolicy = false;
					} else {
						AppConstant.isLoadAdWithPolicy = true;
						App.screenindex = 1;
						registerReceiver(adReceiver, new IntentFilter(App.ONSHOWADBRODCAST1));
					}
					next();
				} catch (Exception e) {
					// Bad JSON or a missing msg key lands here and goes through onError with the
					// same request code.
					e.printStackTrace();
					onError(null, requestLoading, requestCode);
				}
			}
		}
	}

	@Override
	public void onError(Object object, boolean requestLoading, int requestCode) {

		// On error the policy is not set, so next() follows the current value of
		// isLoadAdWithPolicy; the receiver is registered only on the policy path.
		App.screenindex = 1;
		if (AppConstant.isLoadAdWithPolicy) {
			registerReceiver(adReceiver, new IntentFilter(App.ONSHOWADBRODCAST1));
		}
		next();
	}

}
