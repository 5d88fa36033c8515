/*
 * Backs a list of events, where each row shows the title, a time range, a formatted date, the like
 * count and a thumbnail. Like the other list adapters, it shows the caller's list and filters it
 * against a copy taken when the adapter is built. getView reuses row views through ViewHolder, and
 * Picasso loads each row's image.
 */
package com.talsatra.remfitlife.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatra.remfitlife.R;
import com.talsatra.remfitlife.utility.DateOperations;
import com.talsatra.remfitlife.utility.ImageLoaderForLarge;
import com.talsatra.remfitlife.utility.ListRowItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EventListViewAdapter extends BaseAdapter {
	// Declare Variables
	Context mContext;
	LayoutInflater inflater;
	/**
	 * This is the caller's own list object, which filter empties and refills.
	 */
	private List<ListRowItem> mlistRowItem = null;
	/**
	 * The full set of items, copied once in the constructor; filter always searches this copy.
	 */
	private ArrayList<ListRowItem> arraylist;
	public ImageLoaderForLarge imageLoader;

	public EventListViewAdapter(Context context,
			List<ListRowItem> listRowItem) {
		mContext = context;
		this.mlistRowItem = listRowItem;
		inflater = LayoutInflater.from(mContext);
		this.arraylist = new ArrayList<ListRowItem>();
		this.arraylist.addAll(listRowItem);
		imageLoader = new ImageLoaderForLarge(context.getApplicationContext());
	}

	public class ViewHolder {
		TextView tv_title, tv_date, tv_like, tv_duration;
		ImageView img_thumbnail;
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
			view = inflater.inflate(R.layout.listview_item_event, null);
			// Locate the views in the item layout
			holder.tv_duration = (TextView) view.findViewById(R.id.tv_duration);
			holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
			// The date is shown in the view with the id tv_reviews and the like count in the view
			// with the id tv_like_count.
			holder.tv_date = (TextView) view.findViewById(R.id.tv_reviews);
			holder.tv_like = (TextView) view.findViewById(R.id.tv_like_count);
			holder.img_thumbnail = (ImageView) view
					.findViewById(R.id.thumbnail);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		view.setBackgroundColor(Color.rgb(255, 255, 255));

		Typeface fontHalveticaRegular = Typeface.createFromAsset(
				mContext.getAssets(), "Helvetica_Regular.ttf");
		holder.tv_duration.setTypeface(fontHalveticaRegular);
		// Joins the start and end times into one line, e.g. "Time : 09:00 - 10:30".
		holder.tv_duration.setText("Time : "
				+ mlistRowItem.get(position).getNewStartTime() + " - "
				+ mlistRowItem.get(position).getNewEndTime());

		holder.tv_title.setTypeface(fontHalveticaRegular);
		holder.tv_title.setText(mlistRowItem.get(position).getTitle());

		holder.tv_date.setTypeface(fontHalveticaRegular);
		// Reformats the stored date, e.g. "2015-03-12" becomes "Mar 12, 2015".
		holder.tv_date.setText(DateOperations.dateConvertor(
				mlistRowItem.get(position).getEveDate(), "yyyy-MM-dd",
				"MMM dd, yyyy"));

		holder.tv_like.setTypeface(fontHalveticaRegular);
		holder.tv_like.setText(mlistRowItem.get(position).getLikeCount());

		// A recycled row is given a new load here; Picasso drops the earlier request for the same
		// ImageView, so a reused row does not show the image from its old position.
		Picasso.with(mContext)
				.load(mlistRowItem.get(position).getThumbnail())
				.placeholder(R.drawable.no_image).into(holder.img_thumbnail);

		return view;
	}
	
	public void filter(String charText) {
		// Case-insensitive substring match on titles, e.g. "run" keeps "Fun Run"; an empty string
		// shows every item again.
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
