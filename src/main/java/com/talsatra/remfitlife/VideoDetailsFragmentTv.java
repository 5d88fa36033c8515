/*
 * Shows the details of the single video whose id is held in AppConstants.VideoIdForTV and lets the
 * user share a link to it. onCreateView inflates the layout and calls initializeViews, which shows
 * the host activity's share button, binds the text views and starts LoadYoutubeData. That task
 * blocks the screen with pDialog, fetches the video's metadata from the YouTube Data API on a
 * background thread and keeps it in its own fields. Its onPostExecute then fills the views and
 * makes the thumbnail open the player fragment. pDialog is shared by the task and onDestroyView,
 * and both can dismiss it.
 */
package com.talsatra.remfitlife;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talsatra.remfitlife.utility.ActionSheet;
import com.talsatra.remfitlife.utility.ConnectionDetector;
import com.talsatra.remfitlife.utility.DateOperations;
import com.talsatra.remfitlife.utility.ImageLoader;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoDetailsFragmentTv extends BaseFragment implements
		ActionSheet.ActionSheetListener {

	/**
	 * Root of the inflated layout; initializeViews finds every child view through it, so it must
	 * be set before initializeViews runs.
	 */
	View view;
	public ImageLoader imageLoader;
	TextView tv_label, tv_title, tv_like_count, tv_reviews, tv_duration,
			tv_description, tv_posted_on;
	ImageView img_thumbnail;

	private ProgressDialog pDialog;
	private ConnectionDetector cd;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without attaching to the container; the fragment manager attaches the returned
		// view itself.
		view = inflater.inflate(R.layout.video_fragment_details, null);

		initializeViews();

		return view;
	}

	public void initializeViews() {

		imageLoader = new ImageLoader(mActivity);
		cd = new ConnectionDetector(mActivity);

		// The share button belongs to the host activity, so this fragment only shows it and
		// replaces its click handler.
		mActivity.imageViewShare.setVisibility(View.VISIBLE);
		mActivity.imageViewShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.setTheme(R.style.ActionSheetStyleIOS7);
				showActionSheet();
			}
		});

		// One typeface object is loaded here and shared by all seven text views.
		Typeface fontHalveticaRegular = Typeface.createFromAsset(
				mActivity.getAssets(), "Helvetica_Regular.ttf");

		tv_label = (TextView) view.findViewById(R.id.tv_label);
		tv_label.setTypeface(fontHalveticaRegular);

		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setTypeface(fontHalveticaRegular);

		tv_like_count = (TextView) view.findViewById(R.id.tv_like_count);
		tv_like_count.setTypeface(fontHalveticaRegular);

		tv_reviews = (TextView) view.findViewById(R.id.tv_reviews);
		tv_reviews.setTypeface(fontHalveticaRegular);

		tv_duration = (TextView) view.findViewById(R.id.tv_duration);
		tv_duration.setTypeface(fontHalveticaRegular);

		tv_description = (TextView) view.findViewById(R.id.tv_description);
		tv_description.setTypeface(fontHalveticaRegular);

		tv_posted_on = (TextView) view.findViewById(R.id.tv_posted_on);
		tv_posted_on.setTypeface(fontHalveticaRegular);

		img_thumbnail = (ImageView) view.findViewById(R.id.thumbnail);

		// The fetch starts each time the view is created, so coming back to this screen runs it
		// again.
		new LoadYoutubeData().execute();

	}

	public void showActionSheet() {
		// Button order fixes the indexes that onOtherButtonClick receives: Facebook is 0, Twitter
		// is 1 and Gmail is 2. Cancel is not one of them.
		ActionSheet
				.createBuilder(mActivity, getFragmentManager())
				.setCancelButtonTitle("Cancel")
				.setOtherButtonTitles("Facebook", "Twitter", "Gmail")
				.setCancelableOnTouchOutside(true).setListener(this).show();
	}

	/**
	 * Closing the sheet needs no action.
	 */
	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// All three branches send the same title and message, which puts the current video id into
		// an embed link; an index other than 0, 1 or 2 does nothing.
		if (index == 0) {
			mActivity.openFacebookPage(
					"Northwind Living",
					"Check http://www.youtube.com/embed/"
							+ AppConstants.VideoIdForTV
							+ " video out form the Northwind TV YouTube "
							+ "Channel. #Northwind");
		} else if (index == 1) {
			mActivity.openTwitterPage(
					"Northwind Living",
					"Check http://www.youtube.com/embed/"
							+ AppConstants.VideoIdForTV
							+ " video out form the Northwind TV YouTube "
							+ "Channel. #Northwind");
		} else if (index == 2) {
			mActivity.openGmailApp(
					"Northwind Living",
					"Check http://www.youtube.com/embed/"
							+ AppConstants.VideoIdForTV
							+ " video out form the Northwind TV YouTube "
							+ "Channel. #Northwind");
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A load that is still running loses its screen: its dialog goes with the view.
		if (pDialog != null)
			pDialog.dismiss();
	}

	/**
	 * The task takes no input and returns nothing: doInBackground writes its fields and
	 * onPostExecute reads them afterwards on the UI thread.
	 */
	class LoadYoutubeData extends AsyncTask<Void, Void, Void> {

		String title, postedOn, description, reviews, likecount, thumbnailUrl,
				duration;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is not cancelable, so the screen stays blocked until onPostExecute or
			// onDestroyView dismisses it.
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Loading Data");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// A new client is made for each run and shut down when the parsing ends.
			HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter(
					CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
			// Asks for the statistics, snippet and contentDetails parts of the one video id.
			HttpGet request = new HttpGet(
					mActivity.getResources().getString(R.string.url_youtube_api) + "videos?"
							+ "part=statistics,snippet,contentDetails&order=date"
							+ "&key=YOUR_YOUTUBE_API_KEY&id="
							+ AppConstants.VideoIdForTV);
			try {
				HttpResponse response = httpclient.execute(request);

				HttpEntity resEntity = response.getEntity();

				String _response = EntityUtils.toString(resEntity);

				JSONObject jsonObject = new JSONObject(_response);

				Log.e("REsponse : ", "" + _response);

				// When several items come back, each pass overwrites the fields, so the last item
				// wins; an empty array leaves every field null.
				JSONArray jsonArray = jsonObject.getJSONArray("items");

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jObject = jsonArray.getJSONObject(i);

					JSONObject jsonObjectSnippet = jObject
							.getJSONObject("snippet");
					title = jsonObjectSnippet.getString("title");

					String post = jsonObjectSnippet.getString("publishedAt");
					// Keeps the date part of the ISO 8601 timestamp, e.g. "2015-03-12T08:00:00Z"
					// gives "2015-03-12", which is the format onPostExecute parses.
					postedOn = post.substring(0, 10);

					description = jsonObjectSnippet.getString("description");

					JSONObject jsonObjectStatistics = jObject
							.getJSONObject("statistics");
					// The view count is stored in reviews, which is shown as "Views".
					reviews = jsonObjectStatistics.getString("viewCount");
					likecount = jsonObjectStatistics.getString("likeCount");

					JSONObject jThumbnail = jsonObjectSnippet
							.getJSONObject("thumbnails");
					JSONObject jsonObjectThumbnailType = jThumbnail
							.getJSONObject("default");
					thumbnailUrl = jsonObjectThumbnailType.getString("url");

					JSONObject jsonObjectContentDetails = jObject
							.getJSONObject("contentDetails");
					duration = jsonObjectContentDetails.getString("duration");

				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Reached after success and after any of the three caught exceptions, so the
			// connection manager is shut down in each of those cases.
			httpclient.getConnectionManager().shutdown();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The check allows for onDestroyView having dismissed the dialog already.
			if (pDialog.isShowing())
				pDialog.dismiss();

			tv_description.setText(description);
			tv_title.setText(title);

			// Nothing came back when title is null, and the user is told so.
			if (title == null)
				Toast.makeText(mActivity, "Video details are not available.",
						Toast.LENGTH_SHORT).show();

			// Converts "yyyy-MM-dd" to "MMM dd, yyyy". For example, "2015-03-12" becomes "Mar 12,
			// 2015". A field that the fetch did not fill leaves its view empty.
			tv_posted_on.setText(postedOn == null ? "" : "Posted on "
					+ DateOperations.dateConvertor(postedOn, "yyyy-MM-dd",
							"MMM dd, yyyy"));
			tv_like_count.setText(likecount == null ? "" : likecount + " Likes");
			tv_reviews.setText(reviews == null ? "" : reviews + " Views");
			// The raw API duration is passed unchanged and is null if the fetch failed.
			tv_duration.setText(AppConstants
					.convertYouTubeDuration(duration));

			// Picasso shows the no_image placeholder until the thumbnail has loaded.
			Picasso.with(mActivity).load(thumbnailUrl)
					.placeholder(R.drawable.no_image).into(img_thumbnail);
			// The click handler is only set once loading has finished, so taps on the thumbnail
			// before then do nothing.
			img_thumbnail.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (cd.isConnectingToInternet()) {
						mActivity.pushFragments("tab_video_tv_identifier",
								new VideoFragmentTV(), true, true);
					} else {
						Toast.makeText(mActivity,
								"Internet connection is not available!",
								Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

}
