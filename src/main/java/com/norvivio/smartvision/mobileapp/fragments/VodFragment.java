/*
 * Shows the VOD items of one category, given by the int "id" argument, grouped by genre in a
 * vertical list. onCreateView shows a loading dialog that the user cannot cancel.
 * onActivityCreated reads the group id from preferences, builds the category and content URLs from
 * the id, and starts VodCategoryLoader. Its onPostExecute parses the categories and starts
 * VodContentLoader, which parses the items with VodParser, binds them through VodListAdapter and
 * closes the dialog. The loader field holds the task started last, so onDestroyView can cancel the
 * one still in progress.
 */
package com.norvivio.smartvision.mobileapp.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norvivio.smartvision.mobileapp.MainActivity;
import com.norvivio.smartvision.mobileapp.R;
import com.norvivio.smartvision.mobileapp.adapter.VodListAdapter;
import com.norvivio.smartvision.mobileapp.entity.VOD;
import com.norvivio.smartvision.mobileapp.entity.VodCategory;
import com.norvivio.smartvision.mobileapp.util.DownloadUtil;
import com.norvivio.smartvision.mobileapp.util.Logger;
import com.norvivio.smartvision.mobileapp.util.Util;
import com.norvivio.smartvision.mobileapp.util.VodCategoryParser;
import com.norvivio.smartvision.mobileapp.util.VodParser;

import java.util.ArrayList;
import java.util.HashMap;

public class VodFragment extends Fragment implements VodListAdapter.OnChannelItemSelectedListener {
	private static final String TAG = "VodFragment";
	private ListView vListView;
	private VodListAdapter adapter;

	private MainActivity mResponder;

	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private int loginStatus;
	private int loginType;


	private String groupId;

	/**
	 * Built in onActivityCreated from catId and read by the two loaders.
	 */
	String vodContentLinkString, vodCategoryLinkString;
	private ArrayList<String> categoryList;
	private int catId;

	AlertDialog alertDialog;
	/**
	 * Reassigned when the content download starts, so it always refers to the latest stage.
	 */
	private AsyncTask<String, Void, String> loader;
	Context con;

	public VodFragment(Context con) {
		this.con=con;
	}

	public VodFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// This non-cancelable dialog stays until VodContentLoader or onDestroyView dismisses it.
		builder.setMessage("Loading VOD...");
		builder.setCancelable(false);
		alertDialog = builder.create();
		alertDialog.show();


		return inflater.inflate(R.layout.live_channel_vertical_list, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// getInt yields 0 when the arguments have no "id" key.
		catId=getArguments().getInt("id");

		Logger.d(TAG, "-->"+catId);

		prefs = getActivity().getSharedPreferences("com.norvivio.smartvision.app.SMARTVISIONMOBILE_SHARED_PREFS", Context.MODE_PRIVATE);
		editor = prefs.edit();
		// Falls back to the string "null" when the GROUPID preference has not been stored.
		groupId = prefs.getString("GROUPID", "null");
		mResponder = new MainActivity();
		// Example: with id 5, the URLs end in "tvshow_category_bk.php?catID=5" and
		// "tvshow_category_n.php?catID=5&isMobile=1".
		vodCategoryLinkString=Util.getBaseUrl()+"tvshow_category_bk.php?catID="+catId;
		vodContentLinkString=Util.getBaseUrl()+"tvshow_category_n.php?catID="+catId+"&isMobile=1";

		loader = new VodCategoryLoader().execute(new String[]{vodCategoryLinkString});


		// Looking up the list after execute is fine, because onPostExecute is posted to the UI
		// thread and runs only after this method returns.
		vListView = (ListView) getView().findViewById(R.id.live_channel_vertical_listview);

		// Row clicks are only logged; item selections come through the adapter's listener.
		vListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView,
					android.view.View view, int position, long id) {
				Logger.d(TAG, "Position: " + position);

			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// a load still running must not reach the adapter once the fragment has gone
		loader.cancel(true);
		// Also closes the loading dialog so that it does not outlive the view if loading never
		// completed.
		alertDialog.dismiss();
	}

	/**
	 * doInBackground downloads the category JSON off the main thread; onPostExecute parses it on
	 * the UI thread and starts the content download.
	 */
	private class VodCategoryLoader extends AsyncTask<String, Void, String> {

		@Override 
		protected String doInBackground(String... params) {
			DownloadUtil dUtil = new DownloadUtil(params[0]);
			return dUtil.downloadStringContent();
		}

		@Override
		protected void onPostExecute(String result) {
			VodCategoryParser parser = new VodCategoryParser(result);
			parser.parse();
			ArrayList<VodCategory> vodCategories = parser.getVodCategories();

			// After this reassignment, onDestroyView cancels the content download instead of this
			// task, which has already finished.
			loader = new VodContentLoader(vodCategories).execute(new String[]{vodContentLinkString});

		}
	}

	private class VodContentLoader extends AsyncTask<String, Void, String> {
		private ArrayList<VodCategory> vodCategories;

		public VodContentLoader(ArrayList<VodCategory> vodCategories) {
			super();
			this.vodCategories = vodCategories;
		}

		@Override
		protected String doInBackground(String... params) {
			Log.d(TAG, "VodContentLoader " + params[0]);
			DownloadUtil dUtil = new DownloadUtil(params[0]);

			return dUtil.downloadStringContent();
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override 
		protected void onPostExecute(String result) {

			VodParser parser = new VodParser(result,con);
			// The categories must be set before parse() so that the items are grouped under them.
			parser.setVodCategories(vodCategories);
			parser.parse();
			
			ArrayList<String> genreHavingContent = parser.getGenreHavingContent();
			HashMap<String, ArrayList<VOD>> genreAndContent = parser.getContent();

			// Each genre row uses the movie_horizontal_list layout, and the fragment receives item
			// selections.
			adapter = new VodListAdapter(getActivity(), R.layout.movie_horizontal_list, genreHavingContent, genreAndContent, VodFragment.this);
			vListView.setAdapter(adapter);

			// Closes the loading dialog from onCreateView.
			alertDialog.dismiss();

		}
	}

	/**
	 * Only logs the item; it is not part of the adapter's listener interface.
	 */
	public void onVodItemSelected(VOD vod) {
		Logger.d(TAG, vod.toString());
	}

	@Override
	public void setOnChannelItemSelected(VOD vod) {
		
	}


}
