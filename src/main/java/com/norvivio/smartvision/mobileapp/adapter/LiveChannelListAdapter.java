/*
 * Renders one row per genreList entry. Each row has the genre name and a HorizontalListView whose
 * adapter wraps that genre's channels from channelContent. Tapping a channel starts
 * LiveChannelDetailsActivity with the channel parcel, the genre list and the genre's channels,
 * then tells the hosting fragment. The fragment must implement OnChannelItemSelectedListener, or
 * the constructor's cast fails.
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
import com.norvivio.smartvision.mobileapp.LiveChannelDetailsActivity;
import com.norvivio.smartvision.mobileapp.R;
import com.norvivio.smartvision.mobileapp.entity.Channel;
import com.norvivio.smartvision.mobileapp.entity.LiveCategory;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One row per genre. Each row holds a horizontal list of that genre's channels; a tap opens the
 * channel in LiveChannelDetailsActivity.
 */
public class LiveChannelListAdapter extends ArrayAdapter<String> {

	private Context context;
	private int rowResourceId;
	private ArrayList<String> genreList;
	private HashMap<String, ArrayList<Channel>> channelContent;
	private OnChannelItemSelectedListener mCallback;

	public LiveChannelListAdapter(Context context, int textViewResourceId, ArrayList<String> genreList,
			HashMap<String, ArrayList<Channel>> objects, ArrayList<LiveCategory> categories, Fragment fragment) {
		// The superclass gets no items, so the count and rows come from genreList directly.
		super(context, textViewResourceId);
		this.context = context;
		this.rowResourceId = textViewResourceId;
		this.genreList = genreList;
		this.channelContent = objects;
		this.mCallback = (OnChannelItemSelectedListener) fragment;
	}

	@Override
	public int getCount() {
		return genreList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(rowResourceId, parent, false);

		String genre = genreList.get(position);
		// channelContent keys must equal the genreList strings exactly for a row to find its
		// channels.
		final ArrayList<Channel> genreChannels = channelContent.get(genre);

		((TextView) convertView.findViewById(R.id.category_name)).setText(genre);
		HorizontalListView hListView = (HorizontalListView) convertView.findViewById(R.id.live_channel_horizontal_listview);
		// A new adapter and listener are set on every bind, so a recycled row switches to the
		// current genre's channels.
		hListView.setAdapter(new LiveChannelHorizontalListAdapter(context, R.layout.channel_grid_item, genreChannels));

		hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
				Channel channel = (Channel) adapterView.getItemAtPosition(pos);
				Intent intent = new Intent(context, LiveChannelDetailsActivity.class);
				Bundle basket = new Bundle();
				basket.putParcelable("channel_parcel", channel);
				intent.putExtra("bundle", basket);
				// The same genre channel list is sent under both GENRE_CONTENT_LIST and
				// CHANNEL_LIST.
				intent.putStringArrayListExtra(LiveChannelDetailsActivity.CATEGORY_LIST, genreList);
				intent.putParcelableArrayListExtra("GENRE_CONTENT_LIST", genreChannels);
				intent.putParcelableArrayListExtra(LiveChannelDetailsActivity.CHANNEL_LIST, genreChannels);
				context.startActivity(intent);
				// The fragment is notified after startActivity, which only queues the launch.
				mCallback.setOnChannelItemSelected(channel);
			}
		});

		return convertView;
	}

	/**
	 * Implemented by the fragment given to the constructor.
	 */
	public interface OnChannelItemSelectedListener {
		public void setOnChannelItemSelected(Channel channel);
	}
}
