/*
 * Tests the interstitial gate in front of the splash's move to the main screen and in front of
 * each row tap. Each test turns fill on so an ad can load, and then checks App's showAd count and
 * the intent that follows. Also covers the list's failure paths, where no network or a failed page
 * must leave the page counter ready to ask again.
 */
package com.SeldeRen.videos;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.SeldeRen.videos.activities.MainTabActivity;
import com.SeldeRen.videos.api.RequestApiController;
import com.SeldeRen.videos.fragments.VideoLatestFragment;
import com.SeldeRen.videos.utils.AppConstant;
import com.SeldeRen.videos.utils.MyPreference;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import youtube.VideoDescriptiuonActivity;

/** The interstitial flow that decides when the splash and the list go on, and the list's error paths. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest extends WithBackend {
	@Test
	public void splashUnderPolicyShowsAdThenOpensMain() throws Exception {
		InterstitialAd.setFillForTests(true);
		// Status "1" skips the first-launch token path, so the splash asks the policy at once.
		new MyPreference(app).setStatus("1");
		backend.setPolicy(app.getPackageName(), "Limited");
		// nextStarted keeps idling until the splash asks for main, and by then showAd has run
		// exactly once.
		Intent main = Host.nextStarted(Host.launch());
		assertEquals(1, App.getInstance().showAdCount);
		assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
	}

	@Test
	public void rowTapUnderPolicyShowsAdThenOpensThatRow() throws Exception {
		InterstitialAd.setFillForTests(true);
		MainTabActivity main = Host.mainWithFirstPage();
		// Position 1 with id 1 taps the second row, so the description must carry row 1's path.
		Host.videoList(main).performItemClick(null, 1, 1);
		Intent description = Host.nextStarted(main);
		assertEquals(1, App.getInstance().showAdCount);
		assertEquals(VideoDescriptiuonActivity.class.getName(), description.getComponent().getClassName());
		assertEquals(backend.videos.getJSONObject(1).getString("path"), description.getStringExtra("keyPath"));
	}

	@Test
	public void rowTapWithoutFillOpensAtOnce() throws Exception {
		MainTabActivity main = Host.mainWithFirstPage();
		Host.videoList(main).performItemClick(null, 0, 0);
		// With no fill no ad runs, so the start is read without waiting.
		Intent description = shadowOf(main).getNextStartedActivity();
		assertEquals(backend.videos.getJSONObject(0).getString("title"), description.getStringExtra("keyTitle"));
		assertEquals(0, App.getInstance().showAdCount);
	}

	@Test
	public void eachTapOpensOneVideoAndLeavesNoReceiver() throws Exception {
		InterstitialAd.setFillForTests(true);
		ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class, Host.mainIntent()).setup();
		MainTabActivity main = controller.get();
		Host.waitUntil(() -> Host.videoList(main).getCount() == 10);
		Host.videoList(main).performItemClick(null, 0, 0);
		// The first tap's start is consumed here, so only the second tap's result is checked
		// below.
		Host.nextStarted(main);
		Host.videoList(main).performItemClick(null, 1, 1);
		shadowOf(getMainLooper()).idle();
		assertEquals(backend.videos.getJSONObject(1).getString("path"), shadowOf(main).getNextStartedActivity().getStringExtra("keyPath"));
		// The null shows that the second tap started one screen only.
		assertNull(shadowOf(main).getNextStartedActivity());
		// Taps register the receiver under either policy; the screen must drop it when it goes.
		AppConstant.isLoadAdWithPolicy = false;
		// Pause, stop and destroy run the screen's own teardown before the receiver check.
		controller.pause().stop().destroy();
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(App.ONSHOWADBRODCAST2)));
	}

	@Test
	public void showAdShowsOnOddCallsAndOnlyBroadcastsOnEven() {
		InterstitialAd.setFillForTests(true);
		// Idling first lets App's startup interstitial finish loading, so showAd finds an ad
		// ready.
		shadowOf(getMainLooper()).idle();
		App ads = App.getInstance();
		int[] broadcasts = {0};
		ads.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				broadcasts[0]++;
			}
		}, new IntentFilter(App.ONSHOWADBRODCAST1));
		// The first call shows the loaded ad, which leaves it unloaded until the looper runs;
		// idling then gives one broadcast and a fresh load.
		ads.showAd();
		assertFalse(ads.interstitial.isLoaded());
		shadowOf(getMainLooper()).idle();
		assertEquals(1, broadcasts[0]);
		assertTrue(ads.interstitial.isLoaded());
		// The second call finds an ad loaded yet only broadcasts, so it stays loaded while the
		// count reaches 2.
		ads.showAd();
		shadowOf(getMainLooper()).idle();
		assertEquals(2, broadcasts[0]);
		assertTrue(ads.interstitial.isLoaded());
	}

	@Test
	public void policyAllShowsAdOnMainResumeUnlessAlreadyLoaded() {
		// False is the value the All policy sets, under which the main screen shows the ad itself.
		AppConstant.isLoadAdWithPolicy = false;
		InterstitialAd.setFillForTests(true);
		Host.openMain();
		// Opening main sets App.isLoad and uses up the loaded ad.
		assertTrue(App.isLoad);
		assertFalse(App.getInstance().interstitial.isLoaded());
		// initAd loads a new interstitial, which is ready after idling.
		App.getInstance().initAd();
		shadowOf(getMainLooper()).idle();
		assertTrue(App.getInstance().interstitial.isLoaded());
	}

	@Test
	public void listWithoutNetworkShowsDialogAndAsksNothing() throws Exception {
		ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class, Host.mainIntent()).create();
		// The network goes away after create but before start and resume, and the dialog still
		// appears.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		main.start().resume().visible();
		shadowOf(getMainLooper()).idle();
		assertEquals(app.getString(R.string.connection_lost_message),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		Host.search(main.get(), "bunny");
		assertEquals(View.VISIBLE, main.get().tvnoitem.getVisibility());
		// The 300 ms sleep gives any stray request time to reach the backend before the log is
		// checked empty.
		Thread.sleep(300);
		assertTrue(backend.videoRequests.isEmpty());
	}

	@Test
	public void failedPageAndDialogOkStepBackSoNextScrollAsksAgain() throws Exception {
		MainTabActivity main = Host.mainWithFirstPage();
		ListView list = Host.videoList(main);
		// With the server down the page request fails; the wait ends once the latest dialog has
		// closed.
		backend.stop();
		Host.scrollToEnd(list);
		Host.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		// A new server starts with an empty log, so entry 0 is the retry, and cpage 2 shows the
		// failed page was not counted.
		backend = BackendServer.start();
		Host.scrollToEnd(list);
		Host.waitUntil(() -> list.getCount() == 20);
		assertEquals("2", backend.videoRequests.get(0).get("cpage"));

		VideoLatestFragment fragment = (VideoLatestFragment) main.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
		Map<String, String> policy = new HashMap<>();
		policy.put("url", "http://ads-backend.example/siteadmin/Ads.php?");
		policy.put("apackage", app.getPackageName());
		// The controller serves only to raise the fragment's no-connection dialog; pressing its OK
		// steps the counter back, so with 20 rows loaded the next scroll asks page 2 again instead
		// of 3.
		new RequestApiController(main, policy, false, 0, "POST", fragment).showInternetNotAvailDialog("No connection");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		Host.scrollToEnd(list);
		Host.waitUntil(() -> backend.videoRequests.size() == 2);
		assertEquals("2", backend.videoRequests.get(1).get("cpage"));
	}
}
