/*
 * Shows the details of one video, identified by AppConstants.VideoIdForLife, and lets the user
 * share its link or open the video list. onCreateView inflates the layout and calls
 * initializeViews, which binds and styles the views, shows the activity's share icon and starts a
 * LoadYoutubeData task. The task fetches a JSON video record on a worker thread, keeps the parsed
 * values in its own fields, and fills the views on the UI thread in onPostExecute. pDialog is
 * shared between the task and onDestroyView, and either of them may dismiss it.
 */
package com.talsatra.remfitlife;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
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

public class VideoDetailsFragmentLife extends BaseFragment implements ActionSheet.ActionSheetListener {

    View view;
    TextView tv_title,tv_description,tv_like_count,tv_reviews,tv_duration,tv_posted_on,tv_label;
    ImageView img_thumbnail;
    public ImageLoader imageLoader;
    /**
     * Created anew by each load and null until the first load starts.
     */
    private ProgressDialog pDialog;
    private ConnectionDetector cd;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null parent, the root layout parameters from the XML are not applied.
        view = inflater.inflate(R.layout.video_fragment_details, null);

        initializeViews();
        return view;
    }

    public void initializeViews(){
        // Depends on mActivity being set by the time the view is built.
        imageLoader = new ImageLoader(mActivity);
        cd = new ConnectionDetector(mActivity);

        // The share icon belongs to the activity, so this fragment turns it on and replaces its
        // click handler each time its view is created.
        mActivity.imageViewShare.setVisibility(View.VISIBLE);
        mActivity.imageViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The theme is switched before the sheet is built, so that the sheet's style
                // applies.
                mActivity.setTheme(R.style.ActionSheetStyleIOS7);
                showActionSheet();
            }
        });

        Typeface fontHalveticaRegular = Typeface.createFromAsset(mActivity.getAssets(), "Helvetica_Regular.ttf");

        tv_label = (TextView)view.findViewById(R.id.tv_label);
        tv_label.setTypeface(fontHalveticaRegular);
        tv_title = (TextView)view.findViewById(R.id.tv_title);
        tv_title.setTypeface(fontHalveticaRegular);
        tv_like_count = (TextView)view.findViewById(R.id.tv_like_count);
        tv_like_count.setTypeface(fontHalveticaRegular);
        tv_reviews = (TextView)view.findViewById(R.id.tv_reviews);
        tv_reviews.setTypeface(fontHalveticaRegular);
        tv_duration = (TextView)view.findViewById(R.id.tv_duration);
        tv_duration.setTypeface(fontHalveticaRegular);
        tv_description = (TextView)view.findViewById(R.id.tv_description);
        tv_description.setTypeface(fontHalveticaRegular);
        tv_posted_on = (TextView)view.findViewById(R.id.tv_posted_on);
        tv_posted_on.setTypeface(fontHalveticaRegular);
        img_thumbnail = (ImageView)view.findViewById(R.id.thumbnail);

        // Runs on every view creation, so returning to this fragment fetches the data again.
        new LoadYoutubeData().execute();
    }
    public void showActionSheet() {
        // Button positions match the indices in onOtherButtonClick: Facebook is 0, Twitter 1,
        // Gmail 2.
        ActionSheet.createBuilder(mActivity, getFragmentManager())
                .setCancelButtonTitle("Cancel")
                .setOtherButtonTitles("Facebook", "Twitter", "Gmail")
                .setCancelableOnTouchOutside(true)
                .setListener(this).show();
    }

    /**
     * Nothing needs to happen when the sheet closes, whether by cancel or by a choice.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // All three targets get the same title and the same message, built from the current video
        // id; any other index does nothing.
        if (index==0){
            mActivity.openFacebookPage("REM-Fit Life", "Check http://www.youtube.com/embed/" + AppConstants.VideoIdForLife + " video out form the REM-Fit Life YouTube Channel. #TalsaTra");
        }
        else if (index==1){
            mActivity.openTwitterPage("REM-Fit Life", "Check http://www.youtube.com/embed/" + AppConstants.VideoIdForLife + " video out form the REM-Fit Life YouTube Channel. #TalsaTra");
        }

        else if (index==2){
            mActivity.openGmailApp("REM-Fit Life", "Check http://www.youtube.com/embed/" + AppConstants.VideoIdForLife + " video out form the REM-Fit Life YouTube Channel. #TalsaTra");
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
     * Loads the video fields on a worker thread. A field left unset stays null, and its view is
     * left empty.
     */
    class LoadYoutubeData extends AsyncTask<Void, Void, Void> {
        /**
         * Null until doInBackground assigns them; they are written on the worker thread and read
         * in onPostExecute.
         */
        String thumbnailUrl,title,postedOn,likecount,reviews,description,duration;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Not cancelable, so the dialog blocks the screen until onPostExecute or onDestroyView
            // dismisses it, even when the request fails.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading Data");
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected Void doInBackground(Void... params) {

            // A new client is made for each load, and its connection manager is shut down after
            // the request even when one of the three caught exceptions occurs.
            HttpClient httpclient = new DefaultHttpClient();
            httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
            // Asks for the statistics, snippet and contentDetails parts of the single video given
            // by id.
            HttpGet request = new HttpGet(mActivity.getResources().getString(R.string.url_youtube_api)+"videos?part=statistics,snippet,contentDetails&order=date&key=YOUR_YOUTUBE_API_KEY&id="+AppConstants.VideoIdForLife);
            try {
                HttpResponse response = httpclient.execute(request);
                HttpEntity resEntity = response.getEntity();
                String _response = EntityUtils.toString(resEntity);
                JSONObject jsonObject = new JSONObject(_response);
                JSONArray jsonArray = jsonObject.getJSONArray("items");
                // Each item overwrites the fields, so the last one wins; with no items, all fields
                // stay null.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jObject = jsonArray.getJSONObject(i);
                    JSONObject jsonObjectSnippet = jObject.getJSONObject("snippet");
                    // getString throws JSONException on a missing key, which ends parsing: fields
                    // set before it keep their values and later ones stay null.
                    title = jsonObjectSnippet.getString("title");

                    String post  = jsonObjectSnippet.getString("publishedAt");
                    // Keeps the date part, e.g. "2016-03-05T10:00:00.000Z" becomes "2016-03-05",
                    // the yyyy-MM-dd form parsed in onPostExecute.
                    postedOn = post.substring(0, 10);
                    description = jsonObjectSnippet.getString("description");

                    JSONObject jsonObjectStatistics = jObject.getJSONObject("statistics");
                    // The view count is what the screen shows as "Views".
                    reviews  = jsonObjectStatistics.getString("viewCount");
                    likecount  = jsonObjectStatistics.getString("likeCount");

                    JSONObject jThumbnail = jsonObjectSnippet.getJSONObject("thumbnails");
                    JSONObject jsonObjectThumbnailType = jThumbnail.getJSONObject("default");
                    // Only the default-size thumbnail is used.
                    thumbnailUrl = jsonObjectThumbnailType.getString("url");

                    JSONObject jsonObjectContentDetails = jObject.getJSONObject("contentDetails");
                    // Kept as the raw string and converted only for display.
                    duration = jsonObjectContentDetails.getString("duration");
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            httpclient.getConnectionManager().shutdown();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog may already be gone if onDestroyView ran first.
            if (pDialog.isShowing())
                pDialog.dismiss();

            tv_description.setText(description);
            tv_title.setText(title);
            // Nothing came back when title is null, and the user is told so.
            if (title == null)
                Toast.makeText(mActivity, "Video details are not available.", Toast.LENGTH_SHORT).show();
            // Reformats, e.g. "2016-03-05" becomes "Mar 05, 2016". A field that the fetch did not
            // fill leaves its view empty.
            tv_posted_on.setText(postedOn == null ? "" : "Posted on "+DateOperations.dateConvertor(postedOn, "yyyy-MM-dd", "MMM dd, yyyy"));
            tv_like_count.setText(likecount == null ? "" : likecount+" Likes");
            tv_reviews.setText(reviews == null ? "" : reviews+" Views");
            // duration is passed as is, null included.
            tv_duration.setText(AppConstants.convertYouTubeDuration(duration));

            // The placeholder stays until the image loads.
            Picasso.with(mActivity).load(thumbnailUrl).placeholder(R.drawable.no_image).into(img_thumbnail);
            // Tapping works only after a load has finished, since the listener is set here.
            img_thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Connectivity is checked at tap time, not at load time.
                    if (cd.isConnectingToInternet()) {
                        mActivity.pushFragments("tab_video_life_identifier", new VideoFragmentLife(), true,
                                true);
                    } else {
                        Toast.makeText(mActivity, "Internet connection is not available!", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            });
        }
    }
}
