/*
 * Turns a list of MainVideoActivity.YoutubeItem entries into list rows, each showing the item's
 * title in a text view and its thumbnail loaded from a URL into an image view. The list given to
 * the constructor is kept by reference, and getCount and getView both read it. The superclass's
 * own storage is left empty, so the rows come from that list alone. getView inflates a row only
 * when no recycled view is offered, and keeps the row's child views in a ViewHolder stored as the
 * view's tag.
 */
package com.norvivio.smartvision.mobileapp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.norvivio.smartvision.mobileapp.MainVideoActivity;
import com.norvivio.smartvision.mobileapp.R;

import java.util.ArrayList;

public class VideoArrayAdapter extends ArrayAdapter<MainVideoActivity.YoutubeItem> {

	private static final String TAG = "VideoArrayAdapter";
	
	private Context context;
	private int resourceId;
	/**
	 * Held by reference, not copied; it alone decides the row count and the content of each row.
	 */
	private ArrayList<MainVideoActivity.YoutubeItem> youtubeListItem;
	
	public VideoArrayAdapter(Context context, int textViewResourceId,
			ArrayList<MainVideoActivity.YoutubeItem> youtubeListItem) {
		// super receives no objects, so only the overridden getCount and getView, which read
		// youtubeListItem, produce rows.
		super(context, textViewResourceId);
		this.context=context;
		this.resourceId=textViewResourceId;
		this.youtubeListItem=youtubeListItem;
		Log.d(TAG, "Testing Adapter");
	}
	
	@Override
	public int getCount() {
		Log.d(TAG, "Count: " + youtubeListItem.size());
		return youtubeListItem.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(resourceId, null);
			viewHolder = new ViewHolder();
			viewHolder.channelNameView = (TextView) convertView.findViewById(R.id.video_title);
			viewHolder.channelLogoView = (ImageView) convertView.findViewById(R.id.video_logo);
			// Keeping the holder as the tag lets a recycled row reach its views later without
			// searching the layout again.
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		MainVideoActivity.YoutubeItem youtubeItem = youtubeListItem.get(position);
		
		Log.d(TAG,position + " " + youtubeItem.toString());
			
        viewHolder.channelNameView.setText(youtubeItem.getTitle());
        
        try {
        	Log.d(TAG, youtubeItem.getThumbUrl());
			// The placeholder drawable shows until the thumbnail arrives; 1*1000*3600 = 3,600,000,
			// one hour in milliseconds, is passed as the cache duration.
			UrlImageViewHelper.setUrlDrawable(viewHolder.channelLogoView, youtubeItem.getThumbUrl(), R.drawable.placeholder_logo, 1*1000*3600);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return convertView;
	}
	
	private class ViewHolder{
		TextView channelNameView;
		ImageView channelLogoView;
	}
	
	
}
