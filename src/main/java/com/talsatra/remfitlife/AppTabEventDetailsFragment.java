/*
 * Fills the details screen from its argument bundle; both the event list and the Blog tab open it.
 * Title, date and description are shown for both. For an event it also shows the duration, an
 * address whose tap opens a geo link, and a row of images loaded by Picasso.
 */
package com.talsatra.remfitlife;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.talsatra.remfitlife.utility.DateOperations;

/**
 * Shows one event, or one blog post when "from" is "blog": the post has no time, address or
 * images. A tap on the address opens the map at the event.
 */
public class AppTabEventDetailsFragment extends BaseFragment {

	View view;
	TextView tv_title, tv_date, tv_duration, tv_address, tv_description;
	LinearLayout ll_images;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.app_tab_event_details, null);

		initializeViews();

		return view;
	}

	public void initializeViews() {
		mActivity.imageViewShare.setVisibility(View.GONE);
		Bundle bundle = getArguments();

		Typeface fontHalveticaRegular = Typeface.createFromAsset(
				mActivity.getAssets(), "Helvetica_Regular.ttf");

		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setTypeface(fontHalveticaRegular);
		tv_title.setText(bundle.getString("title"));

		tv_date = (TextView) view.findViewById(R.id.tv_date);
		tv_date.setTypeface(fontHalveticaRegular);
		tv_date.setText(DateOperations.dateConvertor(
				bundle.getString("published_date"), "yyyy-MM-dd", "MMM dd, yyyy"));

		tv_description = (TextView) view.findViewById(R.id.tv_description);
		tv_description.setTypeface(fontHalveticaRegular);
		tv_description.setText(bundle.getString("description"));

		tv_duration = (TextView) view.findViewById(R.id.tv_duration);
		tv_address = (TextView) view.findViewById(R.id.tv_address);
		ll_images = (LinearLayout) view.findViewById(R.id.ll_images);

		// The bundle must carry "from". The blog bundle has no image list, so returning here keeps
		// the loop below from reading a missing one.
		if (bundle.getString("from").equals("blog")) {
			tv_duration.setVisibility(View.GONE);
			tv_address.setVisibility(View.GONE);
			view.findViewById(R.id.hsv_images).setVisibility(View.GONE);
			return;
		}

		tv_duration.setTypeface(fontHalveticaRegular);
		tv_duration.setText("Time : " + bundle.getString("newDuration"));

		tv_address.setTypeface(fontHalveticaRegular);
		tv_address.setText(bundle.getString("address"));
		tv_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The coordinates and title are read from AppConstants at tap time, not when the
				// screen was built. With latitude 12.5, longitude 77.6 and title Run the link is
				// geo:12.5,77.6?q=12.5,77.6(Run), and the part in brackets labels the pin.
				mActivity.startUriIntent("geo:" + AppConstants.EVE_LATITUDE + ","
						+ AppConstants.EVE_LONGITUDE + "?q=" + AppConstants.EVE_LATITUDE
						+ "," + AppConstants.EVE_LONGITUDE + "(" + AppConstants.EVE_TITLE
						+ ")");
			}
		});

		// Turns 160 dp into pixels. At density 2.0 each image is 320 by 240 pixels, three quarters
		// as high as it is wide, with a 16-pixel gap to its right.
		int width = (int) (160 * getResources().getDisplayMetrics().density);
		for (String imageUrl : bundle.getStringArrayList("EveImageArrayList")) {
			ImageView imageView = new ImageView(mActivity);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width * 3 / 4);
			params.rightMargin = width / 20;
			ll_images.addView(imageView, params);
			// Picasso shows no_image while the picture downloads.
			Picasso.with(mActivity).load(imageUrl).placeholder(R.drawable.no_image)
					.into(imageView);
		}
	}
}
