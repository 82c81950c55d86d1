package com.norvivio.smartvision.mobileapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.norvivio.smartvision.mobileapp.R;
import com.norvivio.smartvision.mobileapp.entity.Channel;

import java.util.ArrayList;

/**
 * Shows each channel's logo and name. The items are Channels, so getItemAtPosition returns one.
 */
public class LiveChannelHorizontalListAdapter extends ArrayAdapter<Channel> {

	private int resourceId;

	public LiveChannelHorizontalListAdapter(Context context, int resource, ArrayList<Channel> objects) {
		super(context, resource, objects);
		this.resourceId = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);

		Channel channel = getItem(position);
		((TextView) convertView.findViewById(R.id.channel_name)).setText(channel.getChannelName());
		// the placeholder shows until the logo arrives; logos are cached for an hour
		UrlImageViewHelper.setUrlDrawable((ImageView) convertView.findViewById(R.id.channel_logo),
				channel.getChannelLogoLink(), R.drawable.placeholder_logo, 3600000);
		return convertView;
	}
}
