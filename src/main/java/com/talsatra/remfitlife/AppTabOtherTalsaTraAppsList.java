/*
 * Fetches a list of other apps once, when the view is created, and shows it in a list that can be
 * searched; tapping a row opens that row's path through startUriIntent. initializeViews starts
 * TheTask. In the background, getData posts a fixed device type and app id and appends the parsed
 * rows to arraylist. onPostExecute then builds the adapter, which the search box filters through
 * its filter method.
 */
package com.talsatra.remfitlife;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.talsatra.remfitlife.adapter.OtherTalsaTraAppListAdapter;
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

public class AppTabOtherTalsaTraAppsList extends BaseFragment implements AdapterView.OnItemClickListener{

	ListView list;
	OtherTalsaTraAppListAdapter adapter;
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
		connectionDetector = new ConnectionDetector(mActivity);
		if (connectionDetector.isConnectingToInternet()) {
			// The task starts before list is looked up below. This works because onPostExecute,
			// which uses list, runs later on the UI thread after this method returns.
			new TheTask().execute();
		} else {
			Toast.makeText(getActivity(),
					"Internet Connection is not available.", Toast.LENGTH_SHORT)
					.show();
		}
		mActivity.imageViewShare.setVisibility(View.GONE);
		list = (ListView) view.findViewById(R.id.listview);
		
		list.setOnItemClickListener(this);

		tbtn_go = (ToggleButton) view.findViewById(R.id.tbtn_go);
		tbtn_go.setVisibility(View.GONE);

		// Capture Text in EditText
		editsearch = (EditText) view.findViewById(R.id.search);
		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "Helvetica_Regular.ttf");
		 editsearch.setTypeface(tf);
		 
		 
		editsearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// Asks for the soft keyboard on every text change, with the fragment's root view
				// as the target.
				InputMethodManager imm = (InputMethodManager) mActivity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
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
					// adapter stays null until the load finishes, so typing before then throws and
					// the exception is ignored.
					adapter.filter(text);
				} catch (Exception e) {
				}
			}
		});
	}
	

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The tapped position is used directly as an index into arraylist.
		mActivity.startUriIntent(arraylist.get(arg2).getPath());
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

			try {
				// The adapter is built only once, after the single load; a failed load leaves an
				// empty list.
				adapter = new OtherTalsaTraAppListAdapter(mActivity, arraylist);
				list.setAdapter(adapter);

			} catch (Exception e) {

			}

		}
	}


	public void getData() {
		ServiceHandler jsonParser = new ServiceHandler();
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		// The request parameters are fixed, and the response must hold an "apps_details" array.
		params.add(new BasicNameValuePair("device_type", "A"));
		params.add(new BasicNameValuePair("app_id", "3"));
			
		String json = jsonParser.makeHttpRequest(getResources().getString(R.string.url_domain_server) + "getAppsList",
				"POST", params);
		Log.e("Response : ", "" + json);
		
		JSONArray jsnArray;
		try {	
			// A bad response or a missing key throws here. Rows parsed before the failure are kept
			// and still shown.
			jsnArray = new JSONObject(json).getJSONArray("apps_details");
			for (int i = 0; i < jsnArray.length(); i++) {
				JSONObject obj = jsnArray.getJSONObject(i);
				String apps_name = obj.getString("apps_name");
				String apps_url = obj.getString("apps_url");
				String apps_img_path = obj.getString("apps_img_path");
				
				ListRowItem wp = new ListRowItem(apps_name, apps_img_path, apps_url ,""
						);
				arraylist.add(wp);
					
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
}
