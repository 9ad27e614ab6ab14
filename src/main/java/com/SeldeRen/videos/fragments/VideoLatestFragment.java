/*
 * Shows one category's videos as a paged list and fetches each page by POST through
 * RequestApiController. Each response is appended in onTaskCompleted. Scrolling to the end asks
 * for the next page until the server's total is reached. The search box either filters the loaded
 * items through the adapter or restarts paging from page 1 with a keyword. Tapping an item opens
 * VideoDescriptiuonActivity, either at once or after an interstitial ad broadcast reaches
 * adReceiver. The paging flags and counters are shared by the scroll listener, the search handlers
 * and the response callbacks.
 */
package com.SeldeRen.videos.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.SeldeRen.videos.App;
import com.SeldeRen.videos.R;
import com.SeldeRen.videos.adapter.LatestVideoAdapter;
import com.SeldeRen.videos.api.AsyncTaskCompleteListener;
import com.SeldeRen.videos.api.RequestApiController;
import com.SeldeRen.videos.model.CategoryModel;
import com.SeldeRen.videos.model.LatestModel;
import com.SeldeRen.videos.utils.AppConstant;
import com.SeldeRen.videos.utils.AppUtils;
import com.SeldeRen.videos.utils.GlobalUtility;
import com.SeldeRen.videos.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import youtube.VideoDescriptiuonActivity;

public class VideoLatestFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, AsyncTaskCompleteListener, RequestApiController.AsyncTaskCompleteListener {

	/**
	 * Each parsed video is added to both list and loadedVideos, and both are handed to the
	 * adapter; positions from the ListView index into list.
	 */
	private List<LatestModel> list = new ArrayList<>();
	String text;
	private LatestVideoAdapter adapter;
	private ArrayList<LatestModel> loadedVideos = new ArrayList<LatestModel>();

	private ListView lstVideo;
	CategoryModel cm = null;
	/**
	 * Starts true so the scroll listener requests no page until the first successful response sets
	 * it false.
	 */
	boolean loadingMore = true;
	/**
	 * Set once list holds at least totalrecord items; after that the scroll listener stops
	 * requesting pages.
	 */
	boolean stopLoadingData =  false;
	/**
	 * 1-based page number sent as cpage; raised before each scroll request and lowered again in
	 * onError so the same page is retried.
	 */
	int current_page = 1;
	private int totalrecord = 0;
	/**
	 * True when the last search only filtered loaded items without a server call; the close button
	 * uses it to choose between clearing the filter and reloading from page 1.
	 */
	private boolean isSearchLocal=false;
    /**
     * Stored at tap time because the ad broadcast carries no position, so adReceiver opens the
     * item remembered here.
     */
    int clickedIndex;

    // Opens the selected video once the interstitial ad has been shown
    BroadcastReceiver adReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            L.e("App.ONSHOWADBRODCAST1");
            loadnext(clickedIndex);
        }
    };
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that was never registered throws, for example when no item went
        // through next(); the catch absorbs that.
        try {
            getActivity().unregisterReceiver(adReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // App.isLoad is reset only when the ad policy flag is off.
        if (!AppConstant.isLoadAdWithPolicy) {
            App.isLoad=false;
        }
    }

    public void loadnext(int position){

        // position must be valid for list as it currently stands; after a reset for a new search
        // list is empty until the response arrives.
        LatestModel latestModel=list.get(position);

        Intent in = new Intent(getActivity(), VideoDescriptiuonActivity.class);
        in.putExtra("keySongId", latestModel.videoId);
        in.putExtra("keyTitle",latestModel.title);
        in.putExtra("keyImage",latestModel.image);
        in.putExtra("keyPath",latestModel.path);
        in.putExtra("keyDescription",latestModel.description);
        startActivity(in);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void next(int index){
        App.screenindex=2;
        // The receiver is registered once; a later tap drops the earlier registration first, and
        // onDestroy unregisters it.
        try {
            getActivity().unregisterReceiver(adReceiver);
        } catch (IllegalArgumentException e) {
        }
        getActivity().registerReceiver(adReceiver,new IntentFilter(App.ONSHOWADBRODCAST2));
        // With no loaded interstitial the video opens at once; otherwise it opens when the ad
        // broadcast reaches adReceiver, which uses clickedIndex.
        if(App.getInstance().interstitial.isLoaded()){
            App.getInstance().showAd();
        }else{
            loadnext(index);
        }
    }
	
	/**
	 * The category travels in the arguments bundle so onCreateView can read it; onCreateView reads
	 * cm.name, so cm must not be null.
	 */
	public static VideoLatestFragment getInstance(CategoryModel cm) {
		VideoLatestFragment f = new VideoLatestFragment();
		Bundle b = new Bundle();
		b.putSerializable("category", cm);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		cm = (CategoryModel) getArguments().getSerializable("category");
		activity.setActionBarName(cm.name);
		activity.hideHeaderBannerAd();
		View rootView = inflater.inflate(R.layout.activity_videolist,
				container, false);

		adapter = new LatestVideoAdapter(getActivity(),
				R.layout.video_list_item, list, loadedVideos);
		// When offline, lstVideo stays null and no request is sent, so the scroll listener below
		// is skipped by its null check.
		if (!GlobalUtility.isNetworkAvailable(getActivity())) {
			GlobalUtility.showInternetNotAvailDialog(getActivity());
		} else {
			lstVideo = rootView.findViewById(R.id.lstVideo);
			lstVideo.setOnItemClickListener(this);
			lstVideo.setAdapter(adapter);
			// This listener replaces the fragment set as listener just above, so taps on the list
			// always go through next() rather than the fragment's own onItemClick.
			lstVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent,
										View view, int index, long id) {
					clickedIndex=index;
					next(index);
				}
			});
			// First page, with no keyword.
			callVideoListApi(current_page,"");
		}
		if (lstVideo != null) {
		lstVideo.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// When lastInScreen reaches totalItemCount, the end of the list is visible. For
				// example, with 20 items, first visible 12 and 8 visible, 12+8=20. If nothing is
				// loading, the next page is requested with the current search text, so paging
				// stays within the active search.
				if (totalrecord >= list.size()) {
					int lastInScreen = firstVisibleItem + visibleItemCount;
					L.e("lastInScreen:::" + lastInScreen);
					L.e("totalItemCount:::" + totalItemCount);
					L.e("stopLoadingData:::" + stopLoadingData);
					L.e("loadingMore:::" + loadingMore);
					if ((lastInScreen == totalItemCount) && !(loadingMore)) {
						// loadingMore is set even when stopLoadingData is true, so once every
						// record is loaded, further scrolling sends no request.
						loadingMore = true;
						if (!stopLoadingData) {
							current_page++;
							callVideoListApi(current_page, activity.edSearchBox.getText().toString());
						}
					}
				}
			}
		});
		}
		// Closing the search clears the text. After a local filter, filtering with the empty
		// string restores the loaded items. Otherwise paging is reset and page 1 is reloaded
		// without a keyword.
		activity.ivCloseSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				L.e("");
				activity.edSearchBox.setText("");
				text = activity.edSearchBox.getText().toString().trim();
				if (isSearchLocal) {
					L.e("");
					adapter.filter(text);
					isSearchLocal=false;
				} else {
					L.e("");
					current_page=1;
					loadingMore=true;
					stopLoadingData=false;
					list.clear();
					loadedVideos.clear();
					callVideoListApi(current_page, "");
				}
				activity.tvnoitem.setVisibility(View.GONE);
				activity.ivActionBtnSearch.setVisibility(View.VISIBLE);
				activity.edSearchBox.setVisibility(View.GONE);
				activity.tvActionTitle.setVisibility(View.INVISIBLE);
				activity.ivCloseSearch.setVisibility(View.GONE);
				activity.ivActionBtnShare.setVisibility(View.VISIBLE);
				activity.llBackground.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			}
		});
		activity.edSearchBox.clearFocus();
		activity.edSearchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// If every record is already loaded (for example totalrecord 30 and 30 loaded),
				// the search filters locally. Otherwise paging is reset and page 1 is requested
				// with the keyword. Empty text falls through and returns false.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					text = v.getText().toString().trim();
					L.e("edit text value :::" + text);		
					L.e("totalrecord::"+totalrecord);
					L.e("list.size::"+list.size());
					if (!text.equals("")) {
						if (totalrecord <= loadedVideos.size()) {
							isSearchLocal=true;
							adapter.filter(text);
							hideKeyboard(getActivity());
						} else {
							current_page=1;
							loadingMore=true;
							stopLoadingData=false;
							list.clear();
							loadedVideos.clear();						
							callVideoListApi(current_page, text);
							hideKeyboard(getActivity());
						}
						// This checks the list as it stands right now; on the server path it was
						// just cleared, so it reads 0 until the response arrives and sets it again.
						if (list.size() == 0) {
							activity.tvnoitem.setVisibility(View.VISIBLE);
						} else {
							activity.tvnoitem.setVisibility(View.GONE);
						}
						return true;
					}
				}
				return false;
			}
		});
		return rootView;
	}

	/**
	 * Static helper that hides the soft keyboard for whichever window currently has focus.
	 */
	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		//Find the currently focused view, so we can grab the correct window token from it.
		View view = activity.getCurrentFocus();
		//If no view currently has focus, create a new one, just so we can grab a window token from it
		if (view == null) {
			view = new View(activity);
		}
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	private void callVideoListApi(int cpage,String text){
		// The parameters are sent as a POST body under request code 1, which onTaskCompleted
		// checks for.
		Map<String, String> map=new HashMap<>();
		map.put("url","http://api.videos-host.example/APIs/videos/Learning-Videos/Videos-to-Learn-Tie-Shoe-Less/262?");
		map.put("cid","262");
		map.put("time",""+AppUtils.getTimeStamp());
		map.put("apackage",getActivity().getApplicationContext().getPackageName());
		map.put("cpage",""+cpage);
		
		// An empty or null text omits filter_keyword, so the server returns the unfiltered list.
		if(!TextUtils.isEmpty(text)){
			map.put("filter_keyword",text);
		}
		new RequestApiController(getActivity(), map, true,1,"POST", this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index,
			long id) {
        clickedIndex=index;
        if(AppConstant.isLoadAdWithPolicy){
            next(index);
        }else{
            loadnext(index);
        }

	}
	
	@Override
	public void onTaskCompleted(String response, boolean requestLoading, int requestCode) {
		if (requestCode == 1) {
			if (response != null) {
				try {
					JSONObject json = new JSONObject(response);
					// Any status other than Success shows the server's msg and leaves the lists
					// and paging flags unchanged.
					if (json.getString("status").equals("Success")) {
						// A non-numeric totalrecs throws, and the catch below discards the whole
						// response.
						totalrecord = Integer.parseInt(json.getString("totalrecs"));
						
						JSONArray videos = json.getJSONArray("Videos");
						if (json != null) {
							for (int i = 0; i < videos.length(); i++) {
								LatestModel video = new LatestModel();
								JSONObject videoJson = videos.getJSONObject(i);
								// id is the index within this page, so it restarts at "0" on every
								// page; videoId holds the server id.
								video.id = ""+i;
								video.videoId = videoJson.getString("id");
								video.title = videoJson.getString("title");
								video.image = videoJson.getString("image");
								video.path = videoJson.getString("path");
								video.description = videoJson.getString("description");
								video.short_desc = videoJson.getString("short_desc");


								list.add(video);
								loadedVideos.add(video);
							}
						}
						// For example, with totalrecord 45 and 20 items per page, list holds 45
						// after page 3, which stops further loading.
						if (list.size() >= totalrecord) {
							stopLoadingData =  true;
						}
						adapter.notifyDataSetChanged();
						activity.tvnoitem.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
						// Reached only on success; after a failed status or a parse error
						// loadingMore stays true, so scrolling requests nothing until a search or
						// close resets it.
						loadingMore = false;
					}else{
						Toast.makeText(getActivity(), json.getString("msg"), Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
	}

	@Override
	public void onError(Object object, boolean requestLoading, int requestCode) {
		// Lowering current_page makes the next scroll request the same page number again; if the
		// first page fails, it drops to 0 and the next scroll asks for page 1.
		loadingMore = false;
		current_page--;
	}
}
