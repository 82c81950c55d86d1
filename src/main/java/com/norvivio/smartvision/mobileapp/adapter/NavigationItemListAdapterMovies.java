/*
 * Serves one NavigationItem list both as an expandable list's groups and as plain list rows,
 * drawing every row through bind. Only the group whose position equals childGroup has children:
 * childCount of them, taken from the children list. The five-argument constructor fixes that group
 * at position 1, the three-argument one passes -1 so no group has children, and subclasses pass
 * their own position through the protected constructor. As a ListAdapter, position n is group n
 * drawn collapsed.
 */
package com.norvivio.smartvision.mobileapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.norvivio.smartvision.mobileapp.R;
import com.norvivio.smartvision.mobileapp.entity.MovieCategoryChild;
import com.norvivio.smartvision.mobileapp.entity.NavigationItem;

import java.util.ArrayList;

/**
 * Shows navigation items with their logos. In the drawer's ExpandableListView the movie categories
 * are the children of "Movies"; in a plain ListView (settings) the items are the rows.
 */
public class NavigationItemListAdapterMovies extends BaseExpandableListAdapter implements ListAdapter {

	/**
	 * A position, not an id: the second entry of items.
	 */
	private static final int MOVIES_GROUP = 1;

	private Context context;
	private int resourceId;
	private ArrayList<NavigationItem> items;
	/**
	 * Read by child position only; childCount, not this list's size, sets how many children show,
	 * so it needs at least childCount entries.
	 */
	private ArrayList<? extends MovieCategoryChild> children;
	private int childCount;
	private int childGroup;

	public NavigationItemListAdapterMovies(Context context, int resource, ArrayList<NavigationItem> items,
			ArrayList<MovieCategoryChild> children, int childCount) {
		this(context, resource, items, children, childCount, MOVIES_GROUP);
	}

	public NavigationItemListAdapterMovies(Context context, int resource, ArrayList<NavigationItem> items) {
		this(context, resource, items, null, 0, -1);
	}

	protected NavigationItemListAdapterMovies(Context context, int resource, ArrayList<NavigationItem> items,
			ArrayList<? extends MovieCategoryChild> children, int childCount, int childGroup) {
		this.context = context;
		this.resourceId = resource;
		this.items = items;
		this.children = children;
		this.childCount = childCount;
		this.childGroup = childGroup;
	}

	/**
	 * Inflates resourceId when nothing is recycled. The logo is set only if the layout has
	 * navigation_logo and logoId is non-zero, so calls with 0 leave the logo view as it is.
	 */
	private View bind(View convertView, ViewGroup parent, String name, int logoId) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(resourceId, parent, false);
		((TextView) convertView.findViewById(R.id.navigation_name)).setText(name);
		ImageView logo = (ImageView) convertView.findViewById(R.id.navigation_logo);
		if (logo != null && logoId != 0)
			logo.setImageResource(logoId);
		return convertView;
	}

	@Override
	public int getGroupCount() {
		return items.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// With childGroup -1 no position matches, so every group reports zero. With childGroup 1
		// and childCount 5, group 1 reports 5 and the others 0.
		return groupPosition == childGroup ? childCount : 0;
	}

	@Override
	public NavigationItem getGroup(int groupPosition) {
		return items.get(groupPosition);
	}

	@Override
	public MovieCategoryChild getChild(int groupPosition, int childPosition) {
		// groupPosition is not needed because only one group has children.
		return children.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, which change whenever items change.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		NavigationItem item = items.get(groupPosition);
		return bind(convertView, parent, item.getNavigationName(), item.getLogoId());
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		return bind(convertView, parent, getChild(groupPosition, childPosition).getCategoryName(), 0);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	// ListAdapter: the items as rows

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public NavigationItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows reuse the group view drawn collapsed, so the same layout and logo rules apply.
		return getGroupView(position, false, convertView, parent);
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}
}
