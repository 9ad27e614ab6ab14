/*
 * Tests the app against a running BackendServer, whose logs record installs and video requests.
 * They cover the two launch paths, the request controller's callback, and paging by scrolling.
 * They also check the split between a server-side search, used while pages remain, and a local
 * filter once all rows are loaded.
 */
package com.SeldeRen.videos;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.SeldeRen.videos.activities.MainTabActivity;
import com.SeldeRen.videos.api.RequestApiController;
import com.SeldeRen.videos.model.CategoryModel;
import com.SeldeRen.videos.utils.AppConstant;
import com.SeldeRen.videos.utils.MyPreference;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The launch, the list, paging and search against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest extends WithBackend {
	@Test
	public void firstLaunchRegistersTokenThenPolicyOpensMain() throws Exception {
		Activity splash = Host.launch();
		Host.deliverToken();
		// The splash waits for the token, registers the install, then asks the policy; nextStarted
		// returns once main is requested.
		Intent main = Host.nextStarted(splash);
		assertEquals(1, backend.installs.size());
		assertEquals(FirebaseInstanceId.getInstance().getToken(), backend.installs.get(0).get("token"));
		assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(app.getString(R.string.app_name), ((CategoryModel) main.getSerializableExtra("category")).name);
		// With no policy set the backend answers All, as the next test shows, and that turns the
		// flag off.
		assertFalse(AppConstant.isLoadAdWithPolicy);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void laterLaunchAsksPolicyAtOnce() throws Exception {
		new MyPreference(app).setStatus("1");
		backend.setPolicy(app.getPackageName(), "Limited");
		// The flag is forced false first, so the true after launch can only come from the Limited
		// answer.
		AppConstant.isLoadAdWithPolicy = false;
		Intent main = Host.nextStarted(Host.launch());
		assertTrue(backend.installs.isEmpty());
		assertTrue(AppConstant.isLoadAdWithPolicy);
		assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
	}

	@Test
	public void requestWithoutLoadingGivesListenerOnlyTheAnswer() throws Exception {
		List<String> answers = new ArrayList<>();
		Map<String, String> map = new HashMap<>();
		map.put("url", "http://ads-backend.example/siteadmin/Ads.php?");
		map.put("apackage", app.getPackageName());
		// isLoading false and request code 2 are passed through to the listener, which records
		// every callback it gets.
		new RequestApiController(Robolectric.buildActivity(Activity.class).setup().get(), map, false, 2, "POST", new RequestApiController.AsyncTaskCompleteListener() {
			@Override
			public void onTaskCompleted(String response, boolean isLoading, int requestCode) {
				answers.add(response);
			}

			@Override
			public void onError(Object requestObj, boolean isLoading, int requestCode) {
				answers.add("error");
			}
		});
		Host.waitUntil(() -> !answers.isEmpty());
		// The extra sleep and idle leave time for a late onError or second call, so a one-entry
		// list proves only the answer came.
		Thread.sleep(300);
		shadowOf(getMainLooper()).idle();
		assertEquals(List.of("{\"msg\":\"All\"}"), answers);
	}

	private static String rowTitle(ListView list, int position) {
		// A null convertView makes the adapter inflate a fresh row, so any position can be read.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.videoName)).getText().toString();
	}

	@Test
	public void listShowsFirstPageOfCatalogue() throws Exception {
		ListView list = Host.videoList(Host.mainWithFirstPage());
		for (int i = 0; i < 10; i++) {
			// Rows keep the backend's order: row i shows catalogue entry i.
			assertEquals(backend.videos.getJSONObject(i).getString("title"), rowTitle(list, i));
		}
	}

	private static void loadPage(ListView list, int rows) throws Exception {
		// Selecting the last row is what triggers the next page; the wait ends when the list holds
		// the expected count.
		Host.scrollToEnd(list);
		Host.waitUntil(() -> list.getCount() == rows);
	}

	@Test
	public void scrollingToLastRowPagesUntilTotalIsLoaded() throws Exception {
		ListView list = Host.videoList(Host.mainWithFirstPage());
		loadPage(list, 20);
		// Entry 0 was page 1 from opening the screen, so entry 1 is the first scroll asking page
		// 2.
		assertEquals("2", backend.videoRequests.get(1).get("cpage"));
		// The third page adds only 5 rows, taking 20 to 25, which is the total.
		loadPage(list, 25);
		// A further scroll at the total must not ask again, so after a 300 ms grace the log still
		// holds 3.
		Host.scrollToEnd(list);
		Thread.sleep(300);
		shadowOf(getMainLooper()).idle();
		assertEquals(3, backend.videoRequests.size());
	}

	@Test
	public void searchBeforeAllLoadedAsksServerAndCloseRefetches() throws Exception {
		MainTabActivity main = Host.mainWithFirstPage();
		ListView list = Host.videoList(main);
		// With 10 of 25 loaded the search goes to the server with its case kept, and the 3 matches
		// replace the list.
		Host.search(main, "BUNNY");
		Host.waitUntil(() -> list.getCount() == 3);
		assertEquals(View.GONE, main.tvnoitem.getVisibility());
		assertEquals("BUNNY", backend.videoRequests.get(1).get("filter_keyword"));
		for (int i = 0; i < 3; i++) {
			assertTrue(rowTitle(list, i).toLowerCase().contains("bunny"));
		}
		// Closing refetches the first page without a keyword, bringing back 10 rows and the plain
		// bar.
		main.ivCloseSearch.performClick();
		Host.waitUntil(() -> list.getCount() == 10);
		assertNull(backend.videoRequests.get(2).get("filter_keyword"));
		assertEquals(View.VISIBLE, main.ivActionBtnSearch.getVisibility());
		assertEquals(View.GONE, main.edSearchBox.getVisibility());
	}

	@Test
	public void searchOnceAllLoadedFiltersLocallyAndCloseRestores() throws Exception {
		MainTabActivity main = Host.mainWithFirstPage();
		ListView list = Host.videoList(main);
		loadPage(list, 20);
		loadPage(list, 25);
		// All 25 rows are present, so the search filters locally and ignores case, keeping 3 rows.
		Host.search(main, "bunny");
		assertEquals(3, list.getCount());
		// A keyword that matches nothing empties the list and shows the no-item label.
		Host.search(main, "flip-flops");
		assertEquals(View.VISIBLE, main.tvnoitem.getVisibility());
		// Closing restores all 25 rows locally and the label hides.
		main.ivCloseSearch.performClick();
		assertEquals(25, list.getCount());
		assertEquals(View.GONE, main.tvnoitem.getVisibility());
		// After a grace period the log still holds only the three page requests.
		Thread.sleep(300);
		shadowOf(getMainLooper()).idle();
		assertEquals(3, backend.videoRequests.size());
	}

	@Test
	public void emptyKeywordDoesNothingAndNoMatchShowsServerMessage() throws Exception {
		MainTabActivity main = Host.mainWithFirstPage();
		// A blank keyword sends nothing.
		Host.search(main, "  ");
		Host.search(main, "flip-flops");
		// The no-match search is sent, so the log holds page 1 and this search, and the server's
		// message appears as a toast.
		Host.waitUntil(() -> "No videos found".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, backend.videoRequests.size());
		assertEquals(View.VISIBLE, main.tvnoitem.getVisibility());
	}
}
