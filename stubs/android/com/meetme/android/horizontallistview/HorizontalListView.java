// Stand-in for the horizontal list view library, which no registry serves. The platform's Gallery
// does the work: an AdapterView that shows its adapter's items in a scrolling horizontal row and
// reports item clicks to its OnItemClickListener.
package com.meetme.android.horizontallistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

@SuppressWarnings("deprecation")
public class HorizontalListView extends Gallery {

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setUnselectedAlpha(1f);
	}
}
