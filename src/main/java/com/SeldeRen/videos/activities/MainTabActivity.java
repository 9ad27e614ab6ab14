/*
 * Main screen opened from the splash with a CategoryModel extra. It hides the back button, adds
 * activity_main to the base container and, when the network is available, places a
 * VideoLatestFragment for that category. It resets App.isLoad to false on create and destroy, so
 * initAd's listener can show the interstitial once it loads. When the policy is off, each onResume
 * calls initAd to load a fresh ad.
 */
package com.SeldeRen.videos.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.SeldeRen.videos.App;
import com.SeldeRen.videos.R;
import com.SeldeRen.videos.fragments.VideoLatestFragment;
import com.SeldeRen.videos.model.CategoryModel;
import com.SeldeRen.videos.utils.AppConstant;
import com.SeldeRen.videos.utils.AppUtils;

@SuppressLint("NewApi")
public class MainTabActivity extends BaseActionBarTabActivity
{
	Fragment aFragment;
	@SuppressLint("NewApi")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.isLoad = false;
        // Requires the "category" extra put by SplashActivity.startMainScreen; an intent with no
        // extras makes getExtras() return null here.
        CategoryModel category = (CategoryModel) this.getIntent().getExtras().getSerializable("category");
        ivActionBtnBack.setVisibility(View.GONE);
        
        View view = inflater.inflate(R.layout.activity_main, null, false);
        rlAddView.addView(view);
        if (AppUtils.isNetworkAvailable(MainTabActivity.this))
        {
            aFragment = VideoLatestFragment.getInstance(category);
            addFragments("FirstFrag", aFragment, true, true);
        }
        else
        {
            // Without a network no fragment is added, so the tab content stays empty.
            AppUtils.showMessage(getResources().getString(R.string.connection_lost_message), MainTabActivity.this);
        }
        
        
    }

	@Override
	protected void onResume() {
		super.onResume();
		if (!AppConstant.isLoadAdWithPolicy) {
			Log.e("MyAd", "MainTabActivity");
			App.getInstance().initAd();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		App.isLoad  = false;
	}
   
    
    
    /**
     * Replaces whatever fragment is in tabcontent, sliding it in when animate is true; no back
     * stack entry is added.
     */
    public void addFragments(String tabName, Fragment fragment, boolean animate, boolean add)
    {
        android.support.v4.app.FragmentManager manager = getSupportFragmentManager();
        android.support.v4.app.FragmentTransaction ft = manager.beginTransaction();

        if (animate)
        {
            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        ft.replace(android.R.id.tabcontent, fragment);

        ft.commit();
    }
    
}
