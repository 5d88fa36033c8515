/*
 * Backs a list of videos, where each row shows the duration, the title, the view and like counts
 * and a thumbnail. The adapter needs an AppMainTabActivity as its context, because tapping a
 * thumbnail pushes a detail fragment through it. AppConstants.LIFE_OR_TV decides which detail
 * fragment that is and which static id field is set first. filter narrows the caller's list
 * against a copy taken at construction.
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
import android.widget.Toast;

import com.talsatra.remfitlife.AppConstants;
import com.talsatra.remfitlife.AppMainTabActivity;
import com.talsatra.remfitlife.R;
import com.talsatra.remfitlife.VideoDetailsFragmentLife;
import com.talsatra.remfitlife.VideoDetailsFragmentTv;
import com.talsatra.remfitlife.utility.ConnectionDetector;
import com.talsatra.remfitlife.utility.ImageLoader;
import com.talsatra.remfitlife.utility.ListRowItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ListViewAdapter extends BaseAdapter {

    // Declare Variables
	Context mContext;
	LayoutInflater inflater;
	private List<ListRowItem> mlistRowItem = null;
	private ArrayList<ListRowItem> arraylist;
	public AppMainTabActivity mActivity;
	public ImageLoader imageLoader;
	private ConnectionDetector cd;

	public ListViewAdapter(Context context, List<ListRowItem> listRowItem) {
		// Any exception during setup is swallowed. If the context is not an AppMainTabActivity,
		// the cast throws and arraylist and imageLoader stay null.
		try {
			mContext = context;
			this.mlistRowItem = listRowItem;
			inflater = LayoutInflater.from(mContext);
			this.mActivity = (AppMainTabActivity) context;
			this.arraylist = new ArrayList<ListRowItem>();
			this.arraylist.addAll(listRowItem);
			imageLoader = new ImageLoader(context.getApplicationContext());
		} catch (Exception e) {
		}

	}

	public class ViewHolder {
		TextView tv_title, tv_reviews, tv_like, tv_duration;
		ImageView img_thumbnail;
	}

	@Override
	public int getCount() {
		// Returns 0 instead of throwing when mlistRowItem is null, e.g. when the adapter was built
		// with a null list.
		int count = 0;
		try {
			count = mlistRowItem.size();
		} catch (Exception e) {
		}
		return count;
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
			view = inflater.inflate(R.layout.listview_item_video, null);

			holder.tv_duration = (TextView) view
					.findViewById(R.id.tv_durations);
			holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
			holder.tv_reviews = (TextView) view.findViewById(R.id.tv_reviews);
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
		holder.tv_duration.setText(mlistRowItem.get(position).getDuration());

		holder.tv_title.setTypeface(fontHalveticaRegular);
		holder.tv_title.setText(mlistRowItem.get(position).getTitle());

		holder.tv_reviews.setTypeface(fontHalveticaRegular);
		// The counts get fixed suffixes, e.g. "120" becomes "120 Views" and "8" becomes "8 Likes".
		holder.tv_reviews.setText(mlistRowItem.get(position).getReviews()
				+ " Views");

		holder.tv_like.setTypeface(fontHalveticaRegular);
		holder.tv_like.setText(mlistRowItem.get(position).getLikeCount()
				+ " Likes");

		Picasso.with(mContext).load(mlistRowItem.get(position).getThumbnail())
				.placeholder(R.drawable.no_image).into(holder.img_thumbnail);

		// A new detector is made on each bind, and every click handler reads the cd field at click
		// time.
		cd = new ConnectionDetector(mContext);

		holder.img_thumbnail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// "TV" in any letter case picks the TV detail screen, and any other value picks
				// the Life screen.
				if (AppConstants.LIFE_OR_TV.equalsIgnoreCase("TV")) {

					if (cd.isConnectingToInternet()) {
						// The id has to be stored before the fragment is pushed, because
						// VideoDetailsFragmentTv reads AppConstants.VideoIdForTV when it builds
						// its request.
						AppConstants.VideoIdForTV = mlistRowItem.get(position)
								.getVideoId();

						mActivity.pushFragments("tab_video_tv_identifier",
								new VideoDetailsFragmentTv(), true, true);

					} else {
						Toast toast = Toast.makeText(mContext,
								"Internet connection is not available!",
								Toast.LENGTH_SHORT);
						toast.show();
					}
				} else {
					if (cd.isConnectingToInternet()) {
						// The Life branch stores its id in a separate static field, so the TV id
						// and the Life id do not overwrite each other.
						AppConstants.VideoIdForLife = mlistRowItem.get(position)
								.getVideoId();

						mActivity.pushFragments("tab_video_life_identifier",
								new VideoDetailsFragmentLife(), true, true);

					} else {
						Toast toast = Toast.makeText(mContext,
								"Internet connection is not available!",
								Toast.LENGTH_SHORT);
						toast.show();
					}
				}

			}
		});

		return view;
	}

	// Filter the list by title
	public void filter(String charText) {
		// Lowercases with the default locale and keeps the items whose titles contain the text,
		// e.g. "abs" keeps "Quick Abs". An empty string restores the full copy.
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
