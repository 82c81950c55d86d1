/*
 * Builds a vertical list with one row per genre name; each row holds a caption and a horizontal
 * list of that genre's VOD items, looked up in a map keyed by genre. Every getView call creates a
 * fresh VodHorizontalListAdapter and a new click listener for the row, so a recycled row never
 * keeps the previous genre's items. Tapping an item opens VodDetailsActivity with the item
 * parcelled into a bundle. It then passes the item to the fragment given at construction through
 * OnChannelItemSelectedListener.
 */
package com.norvivio.smartvision.mobileapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.norvivio.smartvision.mobileapp.MainActivity;
import com.norvivio.smartvision.mobileapp.R;
import com.norvivio.smartvision.mobileapp.VodDetailsActivity;
import com.norvivio.smartvision.mobileapp.entity.VOD;

import java.util.ArrayList;
import java.util.HashMap;

public class VodListAdapter extends ArrayAdapter<String> {
	
	private static final String TAG = "VODListAdapter";
	
	private Context context;
	private int rowResourceId;
	private ArrayList<String> genreList;
	/**
	 * Maps a genre name to its items; getView uses the genre at each position as the key, so a
	 * genre missing from the map gives its row a null list.
	 */
	private HashMap<String, ArrayList<VOD>> channelContent;
	private MainActivity mResponder;	
	private OnChannelItemSelectedListener mCallback;

	public VodListAdapter(Context context, int textViewResourceId,
			ArrayList<String> genreList, HashMap<String, ArrayList<VOD>> objects, Fragment fragment) {
		super(context, textViewResourceId);
		this.context=context;
		this.rowResourceId=textViewResourceId;
		this.genreList=genreList;
		this.channelContent= objects;
		// The fragment must implement OnChannelItemSelectedListener, or this cast throws
		// ClassCastException during construction.
		this.mCallback = (OnChannelItemSelectedListener) fragment;
	}
	
	@Override
	public int getCount() {
		// The row count follows the genre list, not the map, so map entries whose genre is absent
		// from the list are never shown.
		return genreList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(rowResourceId, null);
			viewHolder = new ViewHolder();
			viewHolder.categoryName = (TextView) convertView.findViewById(R.id.category_name);
			viewHolder.hListView = (HorizontalListView) convertView.findViewById(R.id.live_channel_horizontal_listview);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		String genre = genreList.get(position);
		ArrayList<VOD> categoryChannelList = channelContent.get(genre);
			
        viewHolder.categoryName.setText(genre);
        
	    final VodHorizontalListAdapter adapter = new VodHorizontalListAdapter(
				context, R.layout.movie_item,
				categoryChannelList);
	    
	    viewHolder.hListView.setAdapter(adapter);

        viewHolder.hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> adapterView, View view, int pos,
	                long id) {
	            // The cast assumes the inner adapter returns VOD objects for its positions.
	            VOD vod = (VOD) adapterView.getItemAtPosition(pos);
            	Intent intent = new Intent(context, VodDetailsActivity.class);
    			Bundle basket = new Bundle();
    			// The receiving screen must read the extra "bundle" and then the key
    			// "tvshow_parcel" to get the item back; it gets a copy rebuilt from the parcel,
    			// not this instance.
    			basket.putParcelable("tvshow_parcel", vod);
    			intent.putExtra("bundle", basket);
    			context.startActivity(intent);
    			// The listener runs after the activity start is requested, and receives the same
    			// VOD instance the row holds.
    			mCallback.setOnChannelItemSelected(vod);           
	        }
	     });
        
		return convertView;
	}
	
	private class ViewHolder{
		TextView categoryName;
		HorizontalListView hListView;
	}
	
	/**
	 * Contract that the fragment passed to the constructor must meet; it receives each tapped VOD.
	 */
	public interface OnChannelItemSelectedListener {
		public void setOnChannelItemSelected(VOD channel);
	}
	
}
