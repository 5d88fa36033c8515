/*
 * Shows a paged list of events from the server, with three buttons that pick which server endpoint
 * to query, a search box that filters the adapter, and taps that open a details fragment. setData
 * resets paging and the row list, then starts a TheTask. In the background the task calls getData,
 * which posts the paging values and appends the parsed rows. On the UI thread, onPostExecute then
 * advances startIndex and rebuilds the adapter. More pages load when the list is scrolled to its
 * last row or pulled to refresh, but only while fewer rows are loaded than event_count and no task
 * is running. getData sets event_count, isListPresent and str_admin_note on the background thread,
 * and the UI thread reads them afterwards.
 */
package com.talsatra.remfitlife;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.talsatra.remfitlife.adapter.EventListViewAdapter;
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

public class AppTabEventListFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

	ListView list;
	ProgressDialog pd;
	View view;
	EventListViewAdapter adapter;
	ArrayList<ListRowItem> arraylist;
	EditText editsearch;
	ToggleButton tbtn_go;

	Button btn_all, btn_completed, btn_future;

	/**
	 * Endpoint URL for the current filter. setData sets it, and getData reads it for every page.
	 */
	private String strUri;

	ConnectionDetector connectionDetector;

	/**
	 * setData sets pageCount to 10 and startIndex to 0. Each finished load adds pageCount to
	 * startIndex. event_count holds the server's total "cnt" and caps paging.
	 */
	private int pageCount, startIndex, event_count;

	TextView tv_admin_note;
	/**
	 * Message from the server's not-found entry, shown in tv_admin_note when a load returns no
	 * events.
	 */
	private String str_admin_note;

	private SwipeRefreshLayout swipeLayout;

	/**
	 * getData sets this on each parsed response, and onPostExecute uses it to hide or show the
	 * admin note.
	 */
	private boolean isListPresent = false;

	/** The latest loader, set as it starts. */
	private TheTask task;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.app_tab_event_list_screen, null);

		// initializeViews also starts the first load through setData, so view must already be
		// inflated here.
		initializeViews();

		return view;
	}

	public void initializeViews() {
		mActivity.imageViewShare.setVisibility(View.GONE);
		swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		// Making all four colours transparent hides the refresh spinner, and onRefresh also stops
		// it at once.
		swipeLayout.setColorScheme(
				android.R.color.transparent, 
				android.R.color.transparent, 
				android.R.color.transparent, 
				android.R.color.transparent);
		pd = new ProgressDialog(getActivity());
		pd.setTitle("Loading..");
		// Cancelling the dialog only hides it; the running task carries on.
		pd.setCancelable(true);

		mActivity.imageViewShare.setVisibility(View.GONE);
		list = (ListView) view.findViewById(R.id.listview);
		tv_admin_note = (TextView) view.findViewById(R.id.tv_admin_note);

		Typeface fontHalveticaRegular = Typeface.createFromAsset(getActivity()
				.getAssets(), "Helvetica_Regular.ttf");
		tv_admin_note.setTypeface(fontHalveticaRegular);

		tbtn_go = (ToggleButton) view.findViewById(R.id.tbtn_go);
		tbtn_go.setVisibility(View.GONE);

		btn_all = (Button) view.findViewById(R.id.btn_all);
		btn_all.setOnClickListener(this);

		btn_completed = (Button) view.findViewById(R.id.btn_completed);
		btn_completed.setOnClickListener(this);

		btn_future = (Button) view.findViewById(R.id.btn_future);
		btn_future.setOnClickListener(this);

		// The initial styling marks All as selected, which matches the showAll load started below.
		btn_all.setBackgroundResource(R.drawable.drawable_all_selected);
		btn_all.setTextColor(Color.parseColor("#521c78"));

		btn_completed.setBackgroundResource(R.drawable.drawable_completed);
		btn_completed.setTextColor(Color.parseColor("#ffffff"));

		btn_future.setBackgroundResource(R.drawable.drawable_future);
		btn_future.setTextColor(Color.parseColor("#ffffff"));

		// The first page load starts here, and its adapter is attached later in onPostExecute.
		setData(getResources().getString(R.string.url_domain_server) + "showAll");

		list.setOnItemClickListener(this);

		// Loads the next page when the list is scrolled to its end
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				// With threshold 1 the check passes once the last row is visible: for 10 rows,
				// last visible position 9 >= 10 - 1.
				int threshold = 1;
				int count = AppTabEventListFragment.this.list.getCount();
					if (arg1 == SCROLL_STATE_IDLE) {
						// The size check stops fetching once every event the server counted is
						// loaded. With event_count 0, no further page is requested, nor while a
						// page is still loading.
						if (AppTabEventListFragment.this.list
								.getLastVisiblePosition() >= count - threshold
								&& arraylist.size() < event_count
								&& (task == null || task.getStatus() == AsyncTask.Status.FINISHED)) {
							ConnectionDetector connectionDetector = new ConnectionDetector(mActivity);
							if (connectionDetector.isConnectingToInternet()) {
								Log.i("Start Index", "start index : " + startIndex+" page count :"+pageCount);
								// The new task's onPreExecute stores itself in task, which blocks
								// further scroll and refresh loads until it finishes.
								new TheTask().execute();
								} else {
									Toast.makeText(mActivity,
									"Internet Connection is not available.",
												Toast.LENGTH_SHORT).show();
							}
						}
					}
						
				
			}
			
			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
				
			}
		});

		editsearch = (EditText) view.findViewById(R.id.search);
		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),
				"Helvetica_Regular.ttf");
		editsearch.setTypeface(tf);

		editsearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {

				try {

					String text = editsearch.getText().toString()
							.toLowerCase(Locale.getDefault());
					// adapter is null until the first load finishes, so typing before then throws,
					// the catch below ignores it, and nothing changes.
					adapter.filter(text);

					// With an empty arraylist the loop does not run, so ispresent stays true and
					// the no-result note is shown.
					boolean ispresent = true;
					for (int r = 0; r < arraylist.size(); r++) {

						if (arraylist.get(r).getTitle() != editsearch.getText()
								.toString()) {
							ispresent = false;
						}
					}
					if (ispresent) {
						tv_admin_note.setVisibility(View.VISIBLE);
						tv_admin_note.setText("No search result found.");
					} else {
						tv_admin_note.setVisibility(View.GONE);
					}

				} catch (Exception e) {

				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The tapped row's title and coordinates are stored in static AppConstants fields as well
		// as in the bundle.
		AppConstants.EVE_TITLE = arraylist.get(arg2).getTitle();
		AppConstants.EVE_LATITUDE = arraylist.get(arg2).getEveLatitude();
		AppConstants.EVE_LONGITUDE = arraylist.get(arg2).getEveLongitude();
		Fragment fragment = new AppTabEventDetailsFragment();
		Bundle bundle = new Bundle();
		bundle.putString("title", arraylist.get(arg2).getTitle());
		bundle.putString("published_date", arraylist.get(arg2).getEveDate());
		bundle.putString("duration", arraylist.get(arg2).getDuration());
		bundle.putString("description", arraylist.get(arg2).getDescription());
		bundle.putString("address", arraylist.get(arg2).getEveAddress());
		bundle.putString("from", "event");
		bundle.putStringArrayList("EveImageArrayList", arraylist.get(arg2)
				.getEveImageArrayList());
		// newDuration joins the row's new start and end times with " - ", for example "9:00 -
		// 10:00".
		bundle.putString("newDuration",arraylist.get(arg2)
				.getNewStartTime()+" - "+arraylist.get(arg2)
				.getNewEndTime());
		fragment.setArguments(bundle);
		mActivity.pushFragments("tab_event_identifier", fragment, true, true);

	}

	/**
	 * The loader shows pd, runs getData off the UI thread on a copy of arraylist that the shown
	 * adapter does not hold, then rebuilds the adapter from the whole arraylist.
	 */
	class TheTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The task records itself before anything else, so setData can cancel it and the
			// scroll and refresh checks treat it as running.
			task = this;
			// getData copies this field into a local at its start, so it appends to this new list.
			arraylist = new ArrayList<ListRowItem>(arraylist);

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

			try {

				// startIndex advances even when the response had no events or failed to parse.
				// From 0 it becomes 10, then 20.
				startIndex = startIndex + pageCount;
				// Each page builds a new adapter over the whole arraylist instead of adding to the
				// old one.
				adapter = new EventListViewAdapter(mActivity, arraylist);
				list.setAdapter(adapter);
				// isListPresent reflects only the latest response, so a not-found reply shows
				// str_admin_note even when earlier pages already loaded rows.
				if (isListPresent) {
					tv_admin_note.setVisibility(View.GONE);
				} else {
					tv_admin_note.setVisibility(View.VISIBLE);
					tv_admin_note.setText(str_admin_note);

				}

			} catch (Exception e) {

			}

		}
	}

	/**
	 * This posts "offset" = pageCount and "limit" = startIndex to strUri, and appends the parsed
	 * events to the arraylist that it starts with. It runs on a background thread.
	 */
	public void getData() {
		ArrayList<ListRowItem> rows = arraylist;
		ServiceHandler jsonParser = new ServiceHandler();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("offset", ""+pageCount));
		params.add(new BasicNameValuePair("limit", ""+startIndex));
		
		
		// An unparsable response throws inside the try below, which leaves event_count,
		// isListPresent and str_admin_note at their previous values.
		String json = jsonParser.makeHttpRequest(strUri,
				"POST", params);
		Log.e("Response : ", "" + json);
		String eve_title = null;
		String eve_desc = null;
		String eve_img_path = null;
		String eve_date = null;
		String eve_start_time = null, eve_end_time = null, duration = null;
		String eve_latitude = null, eve_longitude = null;
		String eve_address = null;

		try {
			JSONObject jsnObject = new JSONObject(json);
			JSONArray jsnArray = jsnObject.getJSONArray("event_details");

			// The first element decides the shape of the reply. An empty event_details array
			// throws here and is caught below.
			if (jsnArray.getJSONObject(0).has("eve_not_found")) {

				isListPresent = false;
				JSONObject object_not_found = jsnArray.getJSONObject(0);
				str_admin_note = object_not_found.getString("eve_not_found");
				event_count = 0;

				Log.e("eve_not_found", "present :" + str_admin_note);

			} else {
				Log.e("eve_not_found", "not present");
				isListPresent = true;
				// "count" is read only when events are present. A not-found response sets event_count
				// to 0.
				JSONArray countArray = jsnObject.getJSONArray("count");
				JSONObject countObject = countArray.getJSONObject(0);
				// For cnt 25 and pages of 10, paging stops after the third page, once arraylist
				// holds 25 or more rows.
				event_count  = countObject.getInt("cnt");
				Log.i("event count : ", "Event Count : "+event_count);
				for (int i = 0; i < jsnArray.length(); i++) {
					JSONObject obj = jsnArray.getJSONObject(i);
					// A missing key throws and ends the loop, and rows added before it stay in the
					// list.
					eve_title = obj.getString("eve_title");
					eve_desc = obj.getString("eve_desc");
					eve_img_path = obj.getString("eve_img_path");
					eve_date = obj.getString("eve_date");
					eve_start_time = obj.getString("eve_star_time");
					String eve_start_time_new = obj.getString("eve_star_time_new");
					eve_end_time = obj.getString("eve_end_time");
					String eve_end_time_new = obj.getString("eve_end_time_new");
					// duration joins the raw start and end times. The "_new" times are stored
					// separately and become newDuration on tap.
					duration = eve_start_time + " - " + eve_end_time;
					eve_longitude = obj.getString("eve_longitude");
					eve_latitude = obj.getString("eve_latitute");
					eve_address = obj.getString("eve_address");

					JSONArray jarrayImage = obj.getJSONArray("eve_images");

					ArrayList<String> imageUrl = new ArrayList<String>();

					for (int j = 0; j < jarrayImage.length(); j++) {
						if (jarrayImage.length() > 0) {
							JSONObject jobjectImage = jarrayImage
									.getJSONObject(j);

							// Each image object adds its eve_img_path, so an empty eve_images
							// array gives an empty list.
							imageUrl.add(jobjectImage.getString("eve_img_path"));
						}

					}

					ListRowItem wp = new ListRowItem(
							duration, // 0
							eve_title, // 1
							eve_date, // 2
							eve_img_path, // 3
							eve_desc, // 4
							eve_longitude, // 5
							eve_latitude, // 6
							eve_address, // 7
							imageUrl, // 8
							eve_start_time_new, // 9
							eve_end_time_new // 10
							);
					rows.add(wp);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh loads the next page instead of reloading. When everything is already
		// loaded it does nothing. The spinner stops at once: the progress dialog shows the load.
		swipeLayout.setRefreshing(false);
		if(arraylist.size()<event_count
				&& (task == null || task.getStatus() == AsyncTask.Status.FINISHED)){
			
			ConnectionDetector connectionDetector = new ConnectionDetector(mActivity);
			if (connectionDetector.isConnectingToInternet()) {
				Log.i("Start Index", "start index : " + startIndex+" page count :"+pageCount);
				new TheTask().execute();
				} else {
					Toast.makeText(mActivity,
					"Internet Connection is not available.",
								Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View arg0) {
		// Each case highlights its own button, resets the other two and calls setData with that
		// filter's endpoint. Tapping the already selected button still restarts from the first
		// page.
		switch (arg0.getId()) {

		case R.id.btn_all:

			btn_all.setBackgroundResource(R.drawable.drawable_all_selected);
			btn_all.setTextColor(Color.parseColor("#521c78"));

			btn_completed.setBackgroundResource(R.drawable.drawable_completed);
			btn_completed.setTextColor(Color.parseColor("#ffffff"));

			btn_future.setBackgroundResource(R.drawable.drawable_future);
			btn_future.setTextColor(Color.parseColor("#ffffff"));

			setData(getResources().getString(R.string.url_domain_server)
					+ "showAll");

			break;

		case R.id.btn_completed:

			btn_completed
					.setBackgroundResource(R.drawable.drawable_completed_selected);
			btn_completed.setTextColor(Color.parseColor("#521c78"));

			btn_all.setBackgroundResource(R.drawable.drawable_all);
			btn_all.setTextColor(Color.parseColor("#ffffff"));

			btn_future.setBackgroundResource(R.drawable.drawable_future);
			btn_future.setTextColor(Color.parseColor("#ffffff"));

			setData(getResources().getString(R.string.url_domain_server)
					+ "show_completed_excluding_today");

			break;

		case R.id.btn_future:

			btn_future
					.setBackgroundResource(R.drawable.drawable_future_selected);
			btn_future.setTextColor(Color.parseColor("#521c78"));

			btn_completed.setBackgroundResource(R.drawable.drawable_completed);
			btn_completed.setTextColor(Color.parseColor("#ffffff"));

			btn_all.setBackgroundResource(R.drawable.drawable_all);
			btn_all.setTextColor(Color.parseColor("#ffffff"));

			setData(getResources().getString(R.string.url_domain_server)
					+ "show_future_including_today");

			break;

		default:
			break;

		}
	}

	/**
	 * This resets paging and replaces arraylist before fetching. Any task still running from
	 * before is cancelled: it adds its rows to its own list, and neither shows them nor moves the
	 * paging.
	 */
	public void setData(String str) {
		if (task != null) {
			// cancel(false) lets a running request finish but stops onPostExecute from running, so
			// the dialog has to be dismissed here.
			task.cancel(false);
			pd.dismiss();
		}
		pageCount = 10;
		startIndex = 0;
		strUri = str;
		arraylist = new ArrayList<ListRowItem>();
		connectionDetector = new ConnectionDetector(mActivity);
		if (connectionDetector.isConnectingToInternet()) {
			new TheTask().execute();
		} else {
			// Without a connection, arraylist is emptied but the old adapter stays on screen.
			Toast.makeText(getActivity(),
					"Internet Connection is not available.", Toast.LENGTH_SHORT).show();
		}
	}

}
