/*
 * Runs the launcher flow end to end and prints each screen's output to standard out. The splash
 * prints its version, a delivered token moves it on, and the started main screen is built from the
 * intent the splash asked for. The rows of the first page are then printed, followed by the row
 * count against the fragment's total.
 */
package com.SeldeRen.videos;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.SeldeRen.videos.fragments.VideoLatestFragment;

import java.lang.reflect.Field;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app from its launcher activity against the backend stand-in and prints what
 * its screens show (mvn -B -q test -Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void run() throws Exception {
		// The server starts before the launch and stops in finally, so a failing step still frees
		// it.
		BackendServer backend = BackendServer.start();
		try {
			Activity splash = Host.launch();
			System.out.println(((TextView) splash.findViewById(R.id.version_view)).getText());
			// Fresh preferences put the splash on the token path, so without this delivery
			// nextStarted would time out.
			Host.deliverToken();
			Activity main = Host.start(Host.nextStarted(splash));
			ListView list = Host.videoList(main);
			ListAdapter rows = list.getAdapter();
			Host.waitUntil(() -> rows.getCount() > 0);
			for (int i = 0; i < rows.getCount(); i++) {
				// getView with no recycled view inflates each row afresh, so every row can be read
				// even if the ListView has not laid it out.
				View row = rows.getView(i, null, list);
				System.out.println((i + 1) + ". " + ((TextView) row.findViewById(R.id.videoName)).getText() + ": "
						+ ((TextView) row.findViewById(R.id.tvShotDesciption)).getText());
			}
			// The total is read from the fragment's totalrecord field by reflection and printed
			// beside the row count.
			Field total = VideoLatestFragment.class.getDeclaredField("totalrecord");
			total.setAccessible(true);
			Object fragment = ((com.SeldeRen.videos.activities.MainTabActivity) main).getSupportFragmentManager()
					.findFragmentById(android.R.id.tabcontent);
			System.out.println("Showing " + rows.getCount() + " of " + total.get(fragment) + " videos");
		} finally {
			backend.stop();
		}
	}
}
