/*
 * Binds VOD items into a row layout: the name goes into movie_name, and the picture URL is loaded
 * by UrlImageViewHelper into movie_picture. Recycled views are reused.
 */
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
import com.norvivio.smartvision.mobileapp.entity.VOD;

import java.util.ArrayList;

/**
 * Shows each show's picture and name. The items are VODs, so getItemAtPosition returns one.
 */
public class VodHorizontalListAdapter extends ArrayAdapter<VOD> {

	private int resourceId;

	public VodHorizontalListAdapter(Context context, int resource, ArrayList<VOD> objects) {
		super(context, resource, objects);
		this.resourceId = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The resourceId layout must contain both movie_name and movie_picture.
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);

		VOD vod = getItem(position);
		((TextView) convertView.findViewById(R.id.movie_name)).setText(vod.getVodName());
		// The placeholder logo shows until the picture arrives, and a cached picture is reused for
		// up to 3600000 ms, one hour.
		UrlImageViewHelper.setUrlDrawable((ImageView) convertView.findViewById(R.id.movie_picture),
				vod.getVodPictureLinkString(), R.drawable.placeholder_logo, 3600000);
		return convertView;
	}
}
