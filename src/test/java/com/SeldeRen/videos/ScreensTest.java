/*
 * Drives single screens directly under Robolectric with no BackendServer running. The splash, main
 * and description screens are built with set intents, or the splash's listener is called by hand,
 * and each test checks the views or started intents that result. After each test the App statics
 * are put back.
 */
package com.SeldeRen.videos;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.SeldeRen.videos.activities.MainTabActivity;
import com.SeldeRen.videos.activities.SplashActivity;
import com.SeldeRen.videos.fragments.VideoLatestFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import youtube.VideoDescriptiuonActivity;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@After
	public void resetApp() {
		Host.resetApp();
	}

	@Test
	public void splashShowsVersionFromManifest() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The label is built from the manifest's version name, which is 1.0 in this build.
		assertEquals("Version 1.0", ((TextView) splash.findViewById(R.id.version_view)).getText().toString());
	}

	@Test
	public void splashWithoutNetworkShowsConnectionLostAndStays() {
		Context app = RuntimeEnvironment.getApplication();
		// The active network is removed before setup, so the splash shows the toast and neither
		// finishes nor starts another screen.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(getMainLooper()).idle();
		assertEquals(app.getString(R.string.connection_lost_message), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());
	}

	@Test
	public void splashGoesOnWhenPolicyAnswerHasNoMsg() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Code 2 is the policy request's code; an answer without msg must still open main.
		splash.onTaskCompleted("{}", false, 2);
		shadowOf(getMainLooper()).idle();
		assertEquals(MainTabActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void mainScreenHasBarInToolbarAndListFragment() {
		MainTabActivity main = Host.openMain();
		// llBackground sits in a Toolbar because the support ActionBar places its custom view
		// there.
		assertTrue(main.llBackground.getParent() instanceof Toolbar);
		assertTrue(main.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent) instanceof VideoLatestFragment);
	}

	@Test
	public void shareButtonSharesTheApp() {
		MainTabActivity main = Host.openMain();
		main.ivActionBtnShare.performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real send intent in EXTRA_INTENT, whose text is the store link
		// built from the package name.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("com.SeldeRen.videos"));
	}

	private static VideoDescriptiuonActivity openDescription() {
		// The description extra carries HTML, and keyPath is the id the play button uses.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDescriptiuonActivity.class)
				.putExtra("keyTitle", "Bunny ears").putExtra("keyPath", "bNy3ars0001")
				.putExtra("keyDescription", "<b>Two loops</b>");
		return Robolectric.buildActivity(VideoDescriptiuonActivity.class, intent).setup().get();
	}

	@Test
	public void descriptionShowsTitleAndPlaysOnYouTube() {
		VideoDescriptiuonActivity description = openDescription();
		assertEquals("Bunny ears", ((TextView) description.findViewById(R.id.tvTitle)).getText().toString());
		description.findViewById(R.id.btnPlay).performClick();
		Intent view = shadowOf(description).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The watch address is the fixed prefix plus the keyPath extra.
		assertEquals("https://www.youtube.com/watch?v=bNy3ars0001", view.getDataString());
	}

	@Test
	public void barBackButtonFinishesDescription() {
		VideoDescriptiuonActivity description = openDescription();
		// The back button belongs to the base bar, and this screen passes its click to super.
		description.ivActionBtnBack.performClick();
		assertTrue(description.isFinishing());
	}
}
