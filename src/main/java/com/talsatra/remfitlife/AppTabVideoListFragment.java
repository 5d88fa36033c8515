/*
 * Lists a YouTube channel's videos with search filtering, following the same pattern as the Blog
 * tab. initializeViews starts TheTask when a network is connected, getData fills arraylist off the
 * main thread, and onPostExecute wraps the filled list in a ListViewAdapter. getData makes two
 * calls in order, because the search call returns only video ids and the videos call needs those
 * ids to return titles, counts, durations and thumbnails. The channel comes from the "channel_id"
 * argument, so the fragment must be created with it.
 */
package com.talsatra.remfitlife;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.talsatra.remfitlife.adapter.ListViewAdapter;
import com.talsatra.remfitlife.utility.ConnectionDetector;
import com.talsatra.remfitlife.utility.ListRowItem;
import com.talsatra.remfitlife.utility.ServiceHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The TV and the Life tab: lists the videos of the channel in the "channel_id" argument, newest
 * first. A thumbnail tap opens that video's details (ListViewAdapter).
 */
public class AppTabVideoListFragment extends BaseFragment {

	ListView list;
	ListViewAdapter adapter;
	ProgressDialog pd;
	View view;
	ArrayList<ListRowItem> arraylist;
	ConnectionDetector connectionDetector;
	EditText editsearch;
	ToggleButton tbtn_go;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.additional_app_list, null);
		initializeViews();
		return view;
	}

	public void initializeViews() {
		mActivity.imageViewShare.setVisibility(View.GONE);
		pd = new ProgressDialog(getActivity());
		pd.setTitle("Loading..");
		pd.setCancelable(true);

		arraylist = new ArrayList<ListRowItem>();
		list = (ListView) view.findViewById(R.id.listview);

		tbtn_go = (ToggleButton) view.findViewById(R.id.tbtn_go);
		tbtn_go.setVisibility(View.GONE);

		editsearch = (EditText) view.findViewById(R.id.search);
		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "Helvetica_Regular.ttf");
		editsearch.setTypeface(tf);
		editsearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Edits made before the videos arrive are ignored, since adapter is only set in
				// onPostExecute.
				if (adapter != null) {
					adapter.filter(editsearch.getText().toString()
							.toLowerCase(Locale.getDefault()));
				}
			}
		});

		connectionDetector = new ConnectionDetector(mActivity);
		if (connectionDetector.isConnectingToInternet()) {
			new TheTask().execute();
		} else {
			Toast.makeText(getActivity(),
					"Internet Connection is not available.", Toast.LENGTH_SHORT).show();
		}
	}

	class TheTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			getData();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pd.dismiss();
			// The adapter is created only after getData has returned, so it never sees a
			// half-filled list.
			adapter = new ListViewAdapter(mActivity, arraylist);
			list.setAdapter(adapter);
		}
	}

	/**
	 * Asks the YouTube Data API for the channel's video ids, then for those videos' details.
	 */
	public void getData() {
		ServiceHandler jsonParser = new ServiceHandler();
		String url_youtube_api = getResources().getString(R.string.url_youtube_api);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The search call asks only for the ids of video results, newest first, at most 50 of
		// them.
		params.add(new BasicNameValuePair("part", "id"));
		params.add(new BasicNameValuePair("channelId", getArguments().getString("channel_id")));
		params.add(new BasicNameValuePair("order", "date"));
		params.add(new BasicNameValuePair("type", "video"));
		params.add(new BasicNameValuePair("maxResults", "50"));
		params.add(new BasicNameValuePair("key", "YOUR_YOUTUBE_API_KEY"));

		try {
			JSONArray jsnArray = new JSONObject(jsonParser.makeHttpRequest(
					url_youtube_api + "search", "GET", params)).getJSONArray("items");
			// Joins the ids with commas, because the videos call takes them all in one id
			// parameter. For example, ids "a1" and "b2" become "a1,b2".
			String ids = "";
			for (int i = 0; i < jsnArray.length(); i++) {
				ids += (i > 0 ? "," : "")
						+ jsnArray.getJSONObject(i).getJSONObject("id").getString("videoId");
			}

			params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("part", "statistics,snippet,contentDetails"));
			params.add(new BasicNameValuePair("id", ids));
			params.add(new BasicNameValuePair("key", "YOUR_YOUTUBE_API_KEY"));
			// A single call returns statistics, snippet and contentDetails for every id joined
			// above.
			jsnArray = new JSONObject(jsonParser.makeHttpRequest(
					url_youtube_api + "videos", "GET", params)).getJSONArray("items");
			for (int i = 0; i < jsnArray.length(); i++) {
				JSONObject obj = jsnArray.getJSONObject(i);
				JSONObject snippet = obj.getJSONObject("snippet");
				JSONObject statistics = obj.getJSONObject("statistics");
				// Each row is built from the id, the duration as clock text, the title, the view
				// count, the default thumbnail URL, the like count and the description, in the
				// order the ListRowItem constructor takes them.
				ListRowItem wp = new ListRowItem(
						obj.getString("id"),
						AppConstants.convertYouTubeDuration(obj.getJSONObject("contentDetails")
								.getString("duration")),
						snippet.getString("title"),
						statistics.getString("viewCount"),
						snippet.getJSONObject("thumbnails").getJSONObject("default").getString("url"),
						statistics.getString("likeCount"),
						snippet.getString("description"));
				arraylist.add(wp);
			}
		} catch (Exception e) {
			// A failed request gives null, which makes the JSONObject constructor throw. A video
			// missing any field read above, such as likeCount, ends the loop, and only the rows
			// before it are kept.
			e.printStackTrace();
		}
	}
}
