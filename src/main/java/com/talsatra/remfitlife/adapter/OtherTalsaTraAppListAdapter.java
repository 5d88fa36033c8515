/*
 * Displays ListRowItem rows in a ListView, each with a title in a Helvetica font loaded from
 * assets and a thumbnail fetched by Picasso. The constructor keeps the caller's list as the
 * displayed list and copies every item into a second list that holds the full set. filter clears
 * the displayed list and refills it from that copy, then calls notifyDataSetChanged so the
 * ListView asks getCount and getView again.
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
import com.talsatra.remfitlife.utility.ImageLoader;
import com.talsatra.remfitlife.utility.ListRowItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OtherTalsaTraAppListAdapter extends BaseAdapter {
    public ImageLoader imageLoader;
    Context mContext;
    LayoutInflater inflater;
    /**
     * Holds the rows on screen. It is the very list object passed to the constructor, so filter
     * also clears and refills the caller's list.
     */
    private List<ListRowItem> mlistRowItem = null;
    /**
     * Copy of all items taken at construction. filter always rebuilds from here, so anything added
     * to the caller's list afterwards is dropped by the next filter call.
     */
    private ArrayList<ListRowItem> arraylist;

    public OtherTalsaTraAppListAdapter(Context context, List<ListRowItem> listRowItem) {
        mContext = context;
        this.mlistRowItem = listRowItem;
        inflater = LayoutInflater.from(mContext);
        this.arraylist = new ArrayList<ListRowItem>();
        this.arraylist.addAll(listRowItem);
        imageLoader = new ImageLoader(context.getApplicationContext());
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
        // The position doubles as the id, so an item's id changes whenever filtering moves it.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated only when there is no recycled view. Its child views are cached in
        // a ViewHolder set as the tag, so reused rows skip findViewById.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.listview_item_other_app, null);
            // Locate the views in listview_item_other_app.xml
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.img_thumbnail = (ImageView) view
                    .findViewById(R.id.thumbnail);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // set white background color
        view.setBackgroundColor(Color.rgb(255, 255, 255));
        Typeface fontHalveticaRegular = Typeface.createFromAsset(mContext.getAssets(), "Helvetica_Regular.ttf");
        holder.tv_title.setTypeface(fontHalveticaRegular);
        holder.tv_title.setText(mlistRowItem.get(position).getTitle());

        // The no_image placeholder shows until the thumbnail URL finishes loading into the row's
        // ImageView.
        Picasso.with(mContext).load(mlistRowItem.get(position).getThumbnail()).placeholder(R.drawable.no_image).into(holder.img_thumbnail);
        return view;
    }

    // Keeps only the items whose title contains the given text, ignoring case
    public void filter(String charText) {
        // Lowercasing both the query and each title makes the match case-insensitive, e.g. "yo"
        // matches "Yoga Basics". A null argument throws here.
        charText = charText.toLowerCase(Locale.getDefault());
        mlistRowItem.clear();
        // An empty query restores every item from the copy.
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

    public class ViewHolder {
        ImageView img_thumbnail;
        TextView tv_title;
    }
}
