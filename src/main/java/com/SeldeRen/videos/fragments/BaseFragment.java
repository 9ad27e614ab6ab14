/*
 * Fragment base that, on creation, keeps its host in activity when that host is a
 * BaseActionBarTabActivity; otherwise activity stays null.
 */
package com.SeldeRen.videos.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.SeldeRen.videos.activities.BaseActionBarTabActivity;

public class BaseFragment extends Fragment {
	BaseActionBarTabActivity activity;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(getActivity() instanceof BaseActionBarTabActivity)
		{
			activity= (BaseActionBarTabActivity) getActivity();
		}
	}
}
