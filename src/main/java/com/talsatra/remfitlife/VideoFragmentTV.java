/*
 * Plays a YouTube video in a WebView and takes the id from getVideoId, so VideoFragmentLife only
 * has to change that one method.
 */
package com.talsatra.remfitlife;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Plays AppConstants.VideoIdForTV: the YouTube embed page in a WebView with JavaScript on.
 */
public class VideoFragmentTV extends BaseFragment {

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity.imageViewShare.setVisibility(View.GONE);
		WebView webView = new WebView(mActivity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.loadUrl("https://www.youtube.com/embed/" + getVideoId());
		return webView;
	}

	/**
	 * Called on each onCreateView, so the id in AppConstants must be set before the screen is
	 * created.
	 */
	protected String getVideoId() {
		return AppConstants.VideoIdForTV;
	}
}
