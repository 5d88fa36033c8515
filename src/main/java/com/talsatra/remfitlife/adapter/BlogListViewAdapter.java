/*
 * Backs a list of blog entries, where each row shows an item's title and its getReviews value. The
 * adapter keeps the caller's list for display and a private copy of it as the full set. filter
 * rebuilds the shown list from that copy and then redraws.
 */
package com.talsatra.remfitlife.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsatra.remfitlife.R;
import com.talsatra.remfitlife.utility.ImageLoader;
import com.talsatra.remfitlife.utility.ListRowItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BlogListViewAdapter extends BaseAdapter {
	// Declare Variables
	Context mContext;
	LayoutInflater inflater;
	/**
	 * This is the caller's own list object, so filter clears and refills the caller's list as
	 * well.
	 */
	private List<ListRowItem> mlistRowItem = null;
	/**
	 * A snapshot taken in the constructor; items that are added to the caller's list later are not
	 * included in the filter results.
	 */
	private ArrayList<ListRowItem> arraylist;
	public ImageLoader imageLoader;

	public BlogListViewAdapter(Context context,
			List<ListRowItem> listRowItem) {
		mContext = context;
		this.mlistRowItem = listRowItem;
		inflater = LayoutInflater.from(mContext);
		this.arraylist = new ArrayList<ListRowItem>();
		this.arraylist.addAll(listRowItem);
		imageLoader = new ImageLoader(context.getApplicationContext());
	}

	public class ViewHolder {
		TextView tv_title, tv_pubdate;
	}

	@Override
	public int getCount() {
		return mlistRowItem.size();
	}

	@Override
	public ListRowItem getItem(int position) {
		return mlistRowItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.list_view_item_blog, null);
			// Locate the TextViews in the item layout
			holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
			holder.tv_pubdate = (TextView) view.findViewById(R.id.tv_pubdate);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// The background is reset on every bind because rows are recycled and reused.
		view.setBackgroundColor(Color.rgb(255, 255, 255));
		// Set the results into TextViews
		Typeface fontHalveticaRegular = Typeface.createFromAsset(
				mContext.getAssets(), "Helvetica_Regular.ttf");
		holder.tv_title.setTypeface(fontHalveticaRegular);
		holder.tv_title.setText(mlistRowItem.get(position).getTitle());
		holder.tv_pubdate.setTypeface(fontHalveticaRegular);
		// The pub-date view is filled from getReviews.
		holder.tv_pubdate
				.setText(mlistRowItem.get(position).getReviews());

		return view;
	}

	// Filter the list by title
	public void filter(String charText) {
		// Matching is a case-insensitive substring test on the title. For example, "YOGA" becomes
		// "yoga" and keeps "Morning Yoga" but not "Core Burn". An empty string restores every
		// item.
		charText = charText.toLowerCase(Locale.getDefault());
		mlistRowItem.clear();
		if (charText.length() == 0) {
			mlistRowItem.addAll(arraylist);
		} else {
			for (ListRowItem wp : arraylist) {
				if (wp.getTitle().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					mlistRowItem.add(wp);
				}
			}
		}
		notifyDataSetChanged();
	}
}
