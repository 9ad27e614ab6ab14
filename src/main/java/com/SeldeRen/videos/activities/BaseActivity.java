/*
 * Base activity that sets the shared activity_base layout, exposes its container views to
 * subclasses, and places two smart banner ads. The first banner goes into lladverties and loads at
 * once. The second loads into lladvertiesB2, which starts hidden. Both ad views are resumed,
 * paused and destroyed along with the activity, so those calls depend on onCreate having created
 * them.
 */
package com.SeldeRen.videos.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SeldeRen.videos.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BaseActivity extends AppCompatActivity
{
	public LayoutInflater inflater;
	public RelativeLayout rlAddView;
	public TextView tvnoitem;
	private AdView adView,adView2;
	protected LinearLayout adMobLayout;
	protected LinearLayout lladvertiesB2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		inflater = LayoutInflater.from(BaseActivity.this);
		// Container that subclasses fill with their own inflated layout, as MainTabActivity does
		// with activity_main.
		rlAddView = findViewById(R.id.rlAddView);
		adMobLayout = findViewById(R.id.lladverties);
		lladvertiesB2=findViewById(R.id.lladvertiesB2);
		tvnoitem =findViewById(R.id.tvnoitem);
		// Create an ad.
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(getString(R.string.admobbottom));
		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();
		adMobLayout.addView(adView);
		adView.loadAd(adRequest);
		
		
		
		adView2 = new AdView(this);
		adView2.setAdSize(AdSize.SMART_BANNER);
		adView2.setAdUnitId(getString(R.string.admobbottom));
		// Create an ad request.
		AdRequest adRequest2 = new AdRequest.Builder().build();
		// The second banner loads while its container is hidden; hideHeaderBannerAd sets the same
		// GONE state.
		lladvertiesB2.setVisibility(View.GONE);
		lladvertiesB2.addView(adView2);
		adView2.loadAd(adRequest2);
	}

	@Override
	protected void onResume() {
		super.onResume();
		adView.resume();
		adView2.resume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		adView.pause();
		adView2.pause();
	}
	
	
	 @Override
	    protected void onDestroy() {
	        super.onDestroy();
	        adView.destroy();
	        adView2.destroy();
	    }
	 public void hideHeaderBannerAd() {
			lladvertiesB2.setVisibility(View.GONE);
		}
	 public BaseActivity getContext(){ return this; }

	 
	
	
	
}
