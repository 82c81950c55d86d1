package com.norvivio.smartvision.mobileapp.adapter;

import android.content.Context;

import com.norvivio.smartvision.mobileapp.entity.NavigationItem;
import com.norvivio.smartvision.mobileapp.entity.VodCategoryChild;

import java.util.ArrayList;

/**
 * The drawer's adapter with the TV show categories as the children of "VOD".
 */
public class NavigationItemListAdapterVod extends NavigationItemListAdapterMovies {

	private static final int VOD_GROUP = 2;

	public NavigationItemListAdapterVod(Context context, int resource, ArrayList<NavigationItem> items,
			ArrayList<VodCategoryChild> children, int childCount) {
		super(context, resource, items, children, childCount, VOD_GROUP);
	}
}
