/*
 * Lists the app's settings and information screens and opens the matching activity when a row is
 * tapped. Each NavigationItem pairs a label with a target activity class. The click listener looks
 * the item up by list position, starts that class, and adds a LINK_TO_LOAD extra for the privacy
 * entry.
 */
package com.norvivio.smartvision.mobileapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norvivio.smartvision.mobileapp.AboutActivity;
import com.norvivio.smartvision.mobileapp.AccountActivity;
import com.norvivio.smartvision.mobileapp.BuyStb;
import com.norvivio.smartvision.mobileapp.ContactUs;
import com.norvivio.smartvision.mobileapp.Products;
import com.norvivio.smartvision.mobileapp.R;
import com.norvivio.smartvision.mobileapp.SimpleWebViewActivity;
import com.norvivio.smartvision.mobileapp.adapter.NavigationItemListAdapterMovies;
import com.norvivio.smartvision.mobileapp.entity.NavigationItem;

import java.util.ArrayList;

/**
 * 
 * Settings Fragment listing the app's settings and information screens
 *
 */
public class SettingsFragment extends Fragment {
	private final String TAG = "com.norvivio.worldondemand.app.fragments.SettingsFragment";
	private ArrayList<NavigationItem> settingsItemList;
	private ListView settingsListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.settings_main, container, false); 
		
		settingsListView = (ListView) root.findViewById(R.id.settingsList);
		
		// The order of these adds is the row order, because the click handler uses the row
		// position as the index into this list.
		settingsItemList = new ArrayList<NavigationItem>();
		settingsItemList.add(new NavigationItem("Account", AccountActivity.class));
		// SimpleWebViewActivity gets the page it loads from the LINK_TO_LOAD extra, which is added
		// on click.
		settingsItemList.add(new NavigationItem("Privacy Policy", SimpleWebViewActivity.class));
		settingsItemList.add(new NavigationItem("Products", Products.class));
		settingsItemList.add(new NavigationItem("Buy STB", BuyStb.class));
		settingsItemList.add(new NavigationItem("Contact Us", ContactUs.class));
		settingsItemList.add(new NavigationItem("About", AboutActivity.class));
		
		NavigationItemListAdapterMovies adapter = new NavigationItemListAdapterMovies(getActivity(), R.layout.settings_list_item, settingsItemList);
		settingsListView.setAdapter(adapter);
		
		settingsListView.setOnItemClickListener(new SettingItemClickListener());
		return root;
	}
	
	private class SettingItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(android.widget.AdapterView<?> parent,
				android.view.View view, int position, long arg3) {
			// position indexes settingsItemList directly, which works because the adapter was
			// built from this same list.
			NavigationItem item = settingsItemList.get(position);
			Intent intent = new Intent(getActivity(), item.getNavigationTargetClass());
			// The entry is matched by its label text, so renaming "Privacy Policy" above would
			// stop this extra being added.
			if("Privacy Policy".equals(item.getNavigationName()))
				intent.putExtra("LINK_TO_LOAD", "privacy.html");
			getActivity().startActivity(intent);
		}
	};
}
