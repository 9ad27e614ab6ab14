package com.SeldeRen.videos;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import com.SeldeRen.videos.activities.MainTabActivity;
import com.SeldeRen.videos.model.CategoryModel;
import com.SeldeRen.videos.utils.AppConstant;
import com.google.android.gms.ads.InterstitialAd;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Does the hosts' part for the app under Robolectric: Android's launcher and activity starts, the
 * push service's token delivery, and the waiting for the app's background requests.
 */
final class Host {
	private Host() {
	}

	static void waitUntil(BooleanSupplier done) throws InterruptedException {
		// Fifteen seconds per wait; past that, the test fails instead of hanging.
		long deadline = System.currentTimeMillis() + 15000;
		while (true) {
			// Idling each round runs what background requests post to the main thread.
			shadowOf(getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out waiting for the app");
			}
			// The sleep gives background threads time to move on between checks.
			Thread.sleep(20);
		}
	}

	/** Starts the manifest's launcher activity. */
	static Activity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	static Activity start(Intent intent) throws Exception {
		// Robolectric starts nothing by itself, so the activity is built from the recorded intent.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits for the next activity that the app asks for. */
	static Intent nextStarted(Activity from) throws InterruptedException {
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so each start is seen once.
		waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The push service hands a token to the app's token service that the manifest declares. */
	static void deliverToken() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName());
		// Resolved by action, so the test follows whatever service the manifest declares.
		String name = app.getPackageManager().resolveService(event, 0).serviceInfo.name;
		// Creating the service and starting it as the system would.
		Robolectric.buildService(Class.forName(name).asSubclass(Service.class), event).create().startCommand(0, 1);
	}

	/** The intent with which the splash opens the main screen: the app-name category. */
	static Intent mainIntent() {
		Context app = RuntimeEnvironment.getApplication();
		CategoryModel category = new CategoryModel();
		category.name = app.getString(R.string.app_name);
		return new Intent(app, MainTabActivity.class).putExtra("category", category);
	}

	static MainTabActivity openMain() {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, mainIntent()).setup().get();
		shadowOf(getMainLooper()).idle();
		return main;
	}

	/** The main screen once the first page of the list has come from the backend. */
	static MainTabActivity mainWithFirstPage() throws InterruptedException {
		MainTabActivity main = openMain();
		waitUntil(() -> videoList(main).getCount() == 10);
		return main;
	}

	/** Puts back the state that the app keeps in statics, as a new process starts with. */
	static void resetApp() {
		InterstitialAd.setFillForTests(false);
		AppConstant.isLoadAdWithPolicy = true;
		App.isLoad = false;
		App.screenindex = 1;
		// The LocalBroadcastManager singleton would otherwise keep receivers across tests.
		ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
	}

	static ListView videoList(Activity main) {
		return main.findViewById(R.id.lstVideo);
	}

	static void search(MainTabActivity main, String keyword) {
		main.ivActionBtnSearch.performClick();
		main.edSearchBox.setText(keyword);
		// The search key on the keyboard sends this action.
		main.edSearchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	static void scrollToEnd(ListView list) {
		// Selecting the last row is what sets off the list's paging.
		list.setSelection(list.getCount() - 1);
		// Advances 100 ms so the scroll callbacks that were posted can run.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
	}
}
