/*
 * Fills each list row with one category string, inflating the given layout and reusing recycled
 * rows. The category TextView is found once per inflated row and kept in a Holder set as the
 * view's tag.
 */
package com.norvivio.smartvision.mobileapp;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 
 * Adapter for holding category data provided by server.
 *
 */
public class LiveCategoryHorizontalListAdapter extends ArrayAdapter<String> {

	private static final String TAG = "LiveCategoryHorizontalListAdapter";

	private Context context;
	private ArrayList<String> categoryList;
	private int resourceId;

	public LiveCategoryHorizontalListAdapter(Context context, int resource, ArrayList<String> objects) {
		super(context, resource, objects);

		this.context = context;
		this.resourceId = resource;
		categoryList = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		Holder holder = null;

		// A new row is inflated without attaching it to parent, because the list attaches it. The
		// Holder lets a recycled row skip the categoryName lookup.
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(resourceId, parent, false);

			holder = new Holder();
			holder.textView = (TextView)v.findViewById(R.id.categoryName);
			v.setTag(holder);
		} else {
			holder = (Holder)v.getTag();
		}

		// categoryList is the same list passed to the ArrayAdapter superclass, so positions match
		// the superclass count.
		String currentCategory = categoryList.get(position);
		// Logs every category as it is bound, so scrolling writes one debug line per shown row.
		Log.d(TAG, currentCategory.toString());
		
		holder.textView.setText(currentCategory);

		return v;
	}
	
	/**
	 * Only valid as the tag of rows inflated from resourceId.
	 */
	private class Holder {
		private TextView textView;
	}

}
