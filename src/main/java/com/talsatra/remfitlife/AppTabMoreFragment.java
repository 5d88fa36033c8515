/*
 * Shows a screen of buttons: three open fixed profile URLs through startUriIntent, one starts an
 * email through openGmailApp, and one pushes the other-apps list onto the More tab's stack.
 */
package com.talsatra.remfitlife;

import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talsatra.remfitlife.utility.ConnectionDetector;

public class AppTabMoreFragment extends BaseFragment implements
		View.OnClickListener {
	ConnectionDetector cd;
	Button buttonFb, buttonTwitter, buttonInstagram, buttonGmail;
	Button buttonTalsaTraApps;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mActivity.imageViewShare.setVisibility(View.GONE);

		cd = new ConnectionDetector(mActivity);
		View view = inflater.inflate(R.layout.app_tab_more, null);

		// Above Gingerbread, the thread policy is replaced with one that permits everything,
		// including network calls. It applies to the whole calling thread, not just this screen.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		buttonFb = (Button) view.findViewById(R.id.buttonFacebook);
		buttonFb.setOnClickListener(this);

		buttonTwitter = (Button) view.findViewById(R.id.buttonTwitter);
		buttonTwitter.setOnClickListener(this);

		buttonInstagram = (Button) view.findViewById(R.id.buttonInstagram);
		buttonInstagram.setOnClickListener(this);

		buttonGmail = (Button) view.findViewById(R.id.buttonGmail);
		buttonGmail.setOnClickListener(this);

		buttonTalsaTraApps = (Button) view.findViewById(R.id.buttonTalsaTraApps);
		buttonTalsaTraApps.setOnClickListener(this);
		return view;

	}

	@Override
	public void onClick(View v) {
		Fragment fragment;
		// Ids that match no case fall through with no action.
		switch (v.getId()) {
		case R.id.buttonFacebook:

			mActivity.startUriIntent("https://www.facebook.com/samplebrand");

			break;

		case R.id.buttonTwitter:

			mActivity.startUriIntent("https://twitter.com/samplebrand");

			break;

		case R.id.buttonInstagram:

			mActivity.startUriIntent("https://instagram.com/samplebrand");

			break;

		case R.id.buttonGmail:

			mActivity.openGmailApp("Rem-Fit Life", "share Rem-Fit Life App");
			break;

		case R.id.buttonTalsaTraApps:

			// A new list fragment is created on each tap, and it fetches its data when its view is
			// created.
			fragment = new AppTabOtherTalsaTraAppsList();
			mActivity.pushFragments("tab_more_identifier", fragment, true, true);
			break;
		}

	}

}
