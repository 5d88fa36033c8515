package com.talsatra.remfitlife;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * Every tab screen extends this, so it can reach the tab activity that hosts it.
 */
public class BaseFragment extends Fragment {
	public AppMainTabActivity mActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException under any other activity. mActivity stays null until attach.
		mActivity = (AppMainTabActivity) activity;
	}
}
