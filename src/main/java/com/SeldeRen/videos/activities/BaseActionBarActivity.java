/*
 * Activity base that replaces the support action bar's content with a custom layout holding a back
 * button and a title. onCreate runs after BaseActivity has set the content view. It then turns off
 * the default title, logo and home items and zeroes the toolbar insets, so the custom view fills
 * the bar. The back button goes through onClick to onBackPressed. Subclasses use ivActionBtnBack
 * and tvActionTitle after calling super.onCreate.
 */
package com.SeldeRen.videos.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.SeldeRen.videos.R;

public class BaseActionBarActivity extends BaseActivity implements View.OnClickListener
{
	public ActionBar actionBar;
	public String searchCat="", movieId="";
	public ImageView ivActionBtnBack;
	public TextView tvActionTitle;
	
    @SuppressLint("NewApi")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        
        actionBar = getSupportActionBar();
        View actionbar = LayoutInflater.from(this).inflate(R.layout.actionbar_custom_view, null);
        ActionBar.LayoutParams param = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        actionBar.setCustomView(actionbar,param);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        
        // The cast relies on setCustomView having attached the view to the support Toolbar; zero
        // insets remove its default start and end gap.
        Toolbar toolBar = (Toolbar) actionbar.getParent();
        toolBar.setContentInsetsAbsolute(0, 0);
        
        ivActionBtnBack = findViewById(R.id.ivActionBtnBack);
        tvActionTitle = findViewById(R.id.tvActionTitle);
        
        ivActionBtnBack.setOnClickListener(this);
        
        // The title view keeps its layout space but is not seen.
        tvActionTitle.setVisibility(View.INVISIBLE);
        
    }

    
    public void setActionBarName(String screenName)
    {
    	tvActionTitle.setText(screenName);
    	// The text is updated but the view stays invisible, as set in onCreate.
    	tvActionTitle.setVisibility(View.INVISIBLE);
    }
    
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.ivActionBtnBack:
				onBackPressed();
			break;
			default:
			break;
		}
	}
}
