package com.SeldeRen.videos.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.SeldeRen.videos.R;

/**
 * The bar of the main screen: a search button that opens the search box and a share button that
 * shares the app. The fragment below handles the search box and its close button.
 */
public class BaseActionBarTabActivity extends BaseActionBarActivity
{
	public EditText edSearchBox;
	public ImageView ivActionBtnSearch, ivCloseSearch, ivActionBtnShare;
	public LinearLayout llBackground;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		edSearchBox = findViewById(R.id.edSearchBox);
		ivActionBtnSearch = findViewById(R.id.ivActionBtnSearch);
		ivCloseSearch = findViewById(R.id.ivCloseSearch);
		ivActionBtnShare = findViewById(R.id.ivActionBtnShare);
		llBackground = findViewById(R.id.llBackground);

		// Only this bar searches and shares; the layout hides both buttons for the other screens.
		ivActionBtnSearch.setVisibility(View.VISIBLE);
		ivActionBtnShare.setVisibility(View.VISIBLE);
		// The activity is its own click listener, so every id lands in onClick below.
		ivActionBtnSearch.setOnClickListener(this);
		ivActionBtnShare.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.ivActionBtnSearch:
				// The mirror of the fragment's close handler.
				ivActionBtnSearch.setVisibility(View.GONE);
				ivActionBtnShare.setVisibility(View.GONE);
				edSearchBox.setVisibility(View.VISIBLE);
				ivCloseSearch.setVisibility(View.VISIBLE);
				llBackground.setBackgroundColor(getResources().getColor(R.color.search_background));
				// Focus moves to the box so typing goes into it at once.
				edSearchBox.requestFocus();
			break;
			case R.id.ivActionBtnShare:
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				// The link is built from the package name, so it follows whatever application id
				// the build uses.
				share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
				startActivity(Intent.createChooser(share, getString(R.string.share_via)));
			break;
			default:
				// Ids this bar does not own go on to the base class.
				super.onClick(v);
			break;
		}
	}
}
