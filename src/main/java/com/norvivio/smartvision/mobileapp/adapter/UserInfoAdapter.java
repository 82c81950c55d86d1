/*
 * Inflates the given row layout, reusing a recycled view when offered, and writes each UserInfo's
 * key and value into the infoKey and infoValue text views.
 */
package com.norvivio.smartvision.mobileapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvivio.smartvision.mobileapp.R;
import com.norvivio.smartvision.mobileapp.entity.UserInfo;

import java.util.ArrayList;

/**
 * One row per saved user detail: its key and its value.
 */
public class UserInfoAdapter extends ArrayAdapter<UserInfo> {

	private int resourceId;

	public UserInfoAdapter(Context context, int resource, ArrayList<UserInfo> objects) {
		super(context, resource, objects);
		this.resourceId = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are fully overwritten because both text views are set on every call.
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);

		// getItem reads the list handed to the constructor.
		UserInfo info = getItem(position);
		((TextView) convertView.findViewById(R.id.infoKey)).setText(info.getUserKey());
		((TextView) convertView.findViewById(R.id.infoValue)).setText(info.getUserKeyValue());
		return convertView;
	}
}
