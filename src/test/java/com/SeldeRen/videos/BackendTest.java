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
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.SeldeRen.videos.activities.MainTabActivity;
import com.SeldeRen.videos.model.CategoryModel;
import com.SeldeRen.videos.utils.AppConstant;
import com.SeldeRen.videos.utils.MyPreference;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The launch, the list, paging and search against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest extends WithBackend {
	@Test
	public void firstLaunchRegistersTokenThenPolicyOpensMain() throws Exception {
		Activity splash = Host.launch();
		Host.deliverToken();
		Intent main = Host.nextStarted(splash);
		assertEquals(1, backend.installs.size());
		assertEquals(FirebaseInstanceId.getInstance().getToken(), backend.installs.get(0).get("token"));
		assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(app.getString(R.string.app_name), ((CategoryModel) main.getSerializableExtra("category")).name);
		assertFalse(AppConstant.isLoadAdWithPolicy);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void laterLaunchAsksPolicyAtOnce() throws Exception {
		new MyPreference(app).setStatus("1");
		backend.setPolicy(app.getPackageName(), "Limited");
		AppConstant.isLoadAdWithPolicy = false;
		Intent main = Host.nextStarted(Host.launch());
		assertTrue(backend.installs.isEmpty());
		assertTrue(AppConstant.isLoadAdWithPolicy);
		assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
	}

	private static String rowTitle(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.videoName)).getText().toString();
	}

	@Test
	public void listShowsFirstPageOfCatalogue() throws Exception {
		ListView list = Host.videoList(Host.mainWithFirstPage());
		for (int i = 0; i < 10; i++) {
			assertEquals(backend.videos.getJSONObject(i).getString("title"), rowTitle(list, i));
		}
	}

	private static void loadPage(ListView list, int rows) throws Exception {
		Host.scrollToEnd(list);
		Host.waitUntil(() -> list.getCount() == rows);
	}

	@Test
	public void scrollingToLastRowPagesUntilTotalIsLoaded() throws Exception {
		ListView list = Host.videoList(Host.mainWithFirstPage());
		loadPage(list, 20);
		assertEquals("2", backend.videoRequests.get(1).get("cpage"));
		loadPage(list, 25);
		Host.scrollToEnd(list);
		Thread.sleep(300);
		shadowOf(getMainLooper()).idle();
		assertEquals(3, backend.videoRequests.size());
	}

	private static void search(MainTabActivity main, String keyword) {
		main.ivActionBtnSearch.performClick();
		main.edSearchBox.setText(keyword);
		main.edSearchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	@Test
	public void searchBeforeAllLoadedAsksServerAndCloseRefetches() throws Exception {
		MainTabActivity main = Host.mainWithFirstPage();
		ListView list = Host.videoList(main);
		search(main, "BUNNY");
		Host.waitUntil(() -> list.getCount() == 3);
		assertEquals("BUNNY", backend.videoRequests.get(1).get("filter_keyword"));
		for (int i = 0; i < 3; i++) {
			assertTrue(rowTitle(list, i).toLowerCase().contains("bunny"));
		}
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
		search(main, "bunny");
		assertEquals(3, list.getCount());
		main.ivCloseSearch.performClick();
		assertEquals(25, list.getCount());
		Thread.sleep(300);
		shadowOf(getMainLooper()).idle();
		assertEquals(3, backend.videoRequests.size());
	}

	@Test
	public void emptyKeywordDoesNothingAndNoMatchShowsServerMessage() throws Exception {
		MainTabActivity main = Host.mainWithFirstPage();
		search(main, "  ");
		search(main, "flip-flops");
		Host.waitUntil(() -> "No videos found".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, backend.videoRequests.size());
		assertEquals(View.VISIBLE, main.tvnoitem.getVisibility());
	}
}
