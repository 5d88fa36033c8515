package com.talsatra.remfitlife;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Stack;

/**
 * The tab screen. Each tab keeps its own stack of screens: pushFragments shows a screen on a tab,
 * and back pops the current tab's stack until its first screen.
 */
public class AppMainTabActivity extends FragmentActivity {

	private LinearLayout tabBar;
	/**
	 * One stack per tab tag, made in addTab. A tag never added makes mStacks.get return null, and
	 * the stack calls below throw.
	 */
	private HashMap<String, Stack<Fragment>> mStacks = new HashMap<String, Stack<Fragment>>();
	private String mCurrentTab;
	public ImageView imageViewShare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_main_tab);
		imageViewShare = (ImageView) findViewById(R.id.imageViewShare);
		tabBar = (LinearLayout) findViewById(R.id.tab_bar);

		// The tabs appear left to right in the order of these calls. Each tab takes an equal share
		// of the bar (width 0, weight 1).
		addTab("tab_event_identifier", "Events");
		addTab("tab_video_tv_identifier", "TV");
		addTab("tab_video_life_identifier", "Life");
		addTab("tab_blog_identifier", "Blog");
		addTab("tab_more_identifier", "More");
		// Runs after every tab exists, so the colouring loop reaches them all.
		setCurrentTab("tab_event_identifier");
	}

	private void addTab(String tag, String label) {
		mStacks.put(tag, new Stack<Fragment>());
		TextView tab = new TextView(this);
		tab.setText(label);
		tab.setTag(tag);
		tab.setGravity(Gravity.CENTER);
		tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setCurrentTab((String) v.getTag());
			}
		});
		tabBar.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	}

	/**
	 * Marks the tab named tabId as chosen and shows the top screen of its stack, or its first
	 * screen when the stack is empty.
	 */
	public void setCurrentTab(String tabId) {
		mCurrentTab = tabId;
		for (int i = 0; i < tabBar.getChildCount(); i++) {
			TextView tab = (TextView) tabBar.getChildAt(i);
			boolean chosen = tab.getTag().equals(tabId);
			tab.setBackgroundColor(Color.parseColor(chosen ? "#521c78" : "#ffffff"));
			tab.setTextColor(Color.parseColor(chosen ? "#ffffff" : "#521c78"));
		}
		// ListViewAdapter reads this to open the TV or the Life details.
		if (tabId.equals("tab_video_tv_identifier")) {
			AppConstants.LIFE_OR_TV = "TV";
		} else if (tabId.equals("tab_video_life_identifier")) {
			AppConstants.LIFE_OR_TV = "Life";
		}
		// An empty stack gets its first screen pushed. Otherwise the top screen is shown again
		// without a push, so switching tabs never grows a stack.
		if (mStacks.get(tabId).size() == 0) {
			pushFragments(tabId, firstFragment(tabId), false, true);
		} else {
			pushFragments(tabId, mStacks.get(tabId).lastElement(), false, false);
		}
	}

	private Fragment firstFragment(String tabId) {
		if (tabId.equals("tab_event_identifier")) {
			return new AppTabEventListFragment();
		} else if (tabId.equals("tab_video_tv_identifier")) {
			return videoList(R.string.channel_id_tv);
		} else if (tabId.equals("tab_video_life_identifier")) {
			return videoList(R.string.channel_id_life);
		} else if (tabId.equals("tab_blog_identifier")) {
			return new AppTabBlogListFragment();
		}
		return new AppTabMoreFragment();
	}

	private Fragment videoList(int channelId) {
		Fragment fragment = new AppTabVideoListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("channel_id", getString(channelId));
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Shows fragment on the tab named tag; with shouldAdd it also goes on that tab's stack.
	 */
	public void pushFragments(String tag, Fragment fragment, boolean shouldAnimate,
			boolean shouldAdd) {
		// With shouldAdd false the fragment is shown but the stack is left as it is.
		if (shouldAdd)
			mStacks.get(tag).push(fragment);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (shouldAnimate)
			ft.setCustomAnimations(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		// replace swaps the shown view only. The fragment objects stay on their stacks and are
		// shown again later as the same instances.
		ft.replace(R.id.realtabcontent, fragment);
		ft.commit();
	}

	public void popFragments() {
		// Needs at least two screens on the current stack: after popping the last one, lastElement
		// throws on the empty stack.
		mStacks.get(mCurrentTab).pop();
		pushFragments(mCurrentTab, mStacks.get(mCurrentTab).lastElement(), true, false);
	}

	@Override
	public void onBackPressed() {
		// At a tab's first screen back leaves the app.
		if (mStacks.get(mCurrentTab).size() == 1) {
			super.onBackPressed();
			return;
		}
		popFragments();
	}

	public void startUriIntent(String uri) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
	}

	public void openGmailApp(String subject, String text) {
		// The bare mailto: offers mail apps only. No address is filled in.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		startActivity(intent);
	}

	public void openFacebookPage(String title, String text) {
		shareWith("com.facebook.katana", title, text);
	}

	public void openTwitterPage(String title, String text) {
		shareWith("com.twitter.android", title, text);
	}

	/**
	 * Hands the text to the share screen of the app named packageName, or to the share chooser
	 * when that app is not installed.
	 */
	private void shareWith(String packageName, String title, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.setPackage(packageName);
		// resolveActivity is null when no installed app in packageName takes the send. Clearing
		// the package lets any app answer through a chooser titled with title.
		if (intent.resolveActivity(getPackageManager()) == null) {
			intent.setPackage(null);
			intent = Intent.createChooser(intent, title);
		}
		startActivity(intent);
	}
}
