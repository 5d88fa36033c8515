/*
 * Lists blog posts fetched from the server and opens one in the shared details screen.
 * initializeViews builds the views and, when a network is connected, starts TheTask. TheTask shows
 * the progress dialog, fills arraylist off the main thread through getData, then wraps that list
 * in a BlogListViewAdapter on the main thread. The search box filters through that adapter once it
 * exists. A row tap reads the same arraylist by position and pushes the details screen onto the
 * Blog tab's stack.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.talsatra.remfitlife.adapter.BlogListViewAdapter;
import com.talsatra.remfitlife.utility.ConnectionDetector;
import com.talsatra.remfitlife.utility.ListRowItem;
import com.talsatra.remfitlife.utility.ServiceHandler;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Blog tab: lists the blog's posts. A tap opens the post in the details screen.
 */
public class AppTabBlogListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	ListView list;
	BlogListViewAdapter adapter;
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
		// The share icon belongs to the tab activity, so each screen sets it when created; this
		// list hides it.
		mActivity.imageViewShare.setVisibility(View.GONE);
		pd = new ProgressDialog(getActivity());
		pd.setTitle("Loading..");
		pd.setCancelable(true);

		arraylist = new ArrayList<ListRowItem>();
		list = (ListView) view.findViewById(R.id.listview);
		list.setOnItemClickListener(this);

		tbtn_go = (ToggleButton) view.findViewById(R.id.tbtn_go);
		tbtn_go.setVisibility(View.GONE);

		editsearch = (EditText) view.findViewById(R.id.search);
		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "Helvetica_Regular.ttf");
		editsearch.setTypeface(tf);
		// Each edit passes the whole text, lowercased in the device locale, to the adapter's
		// filter. Edits made before the load ends are skipped, because adapter is still null then.
		editsearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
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

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arraylist is the adapter's list, so arg2 stays right after a search.
		Bundle bundle = new Bundle();
		// The post's fields go under the keys that AppTabEventDetailsFragment reads. Setting
		// "from" to "blog" makes that screen hide the time, address and images.
		bundle.putString("title", arraylist.get(arg2).getTitle());
		bundle.putString("published_date", arraylist.get(arg2).getReviews());
		bundle.putString("description", arraylist.get(arg2).getDescription());
		bundle.putString("from", "blog");
		AppTabEventDetailsFragment fragment = new AppTabEventDetailsFragment();
		fragment.setArguments(bundle);
		// With shouldAdd true the details join the Blog tab's stack, so back returns to this list.
		mActivity.pushFragments("tab_blog_identifier", fragment, true, true);
	}

	class TheTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on a worker thread, because Android does not allow network calls on the main
			// one.
			getData();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pd.dismiss();
			// The adapter is built only here, after getData has finished adding rows, so it never
			// sees a half-filled list.
			adapter = new BlogListViewAdapter(mActivity, arraylist);
			list.setAdapter(adapter);
		}
	}

	public void getData() {
		ServiceHandler jsonParser = new ServiceHandler();
		// Sends an empty POST to the server's getBlogList address. The reply must be an object
		// whose blog_details array holds blog_title, blog_date and blog_desc strings.
		String json = jsonParser.makeHttpRequest(getResources().getString(R.string.url_domain_server)
				+ "getBlogList", "POST", new ArrayList<NameValuePair>());
		try {
			JSONArray jsnArray = new JSONObject(json).getJSONArray("blog_details");
			for (int i = 0; i < jsnArray.length(); i++) {
				JSONObject obj = jsnArray.getJSONObject(i);
				ListRowItem wp = new ListRowItem(obj.getString("blog_title"),
						obj.getString("blog_date"), obj.getString("blog_desc"));
				arraylist.add(wp);
			}
		} catch (Exception e) {
			// A failed request gives null, so the JSONObject constructor throws and the list stays
			// empty. A bad entry ends the loop, and the posts read before it are kept.
			e.printStackTrace();
		}
	}
}
