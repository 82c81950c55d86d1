/*
 * Shows live TV channels grouped by category in a vertical list, using two chained background
 * downloads. onCreateView reads the group id from shared preferences. onActivityCreated starts
 * CategoryLoader, and its onPostExecute parses the categories and starts LiveTVContentLoader with
 * a content URL that carries that group id. LiveTVContentLoader shows a wait dialog, downloads the
 * channel JSON, parses it against the categories with ChannelParser, and binds the
 * genre-to-channel map to vListView through LiveChannelListAdapter. The host activity must
 * implement ContentSelectionResponder, which onAttach checks.
 */
package com.norvivio.smartvision.mobileapp.fragments;

import android.app.Activity;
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
import android.widget.ListView;

import com.norvivio.smartvision.mobileapp.R;
import com.norvivio.smartvision.mobileapp.adapter.LiveChannelListAdapter;
import com.norvivio.smartvision.mobileapp.entity.Channel;
import com.norvivio.smartvision.mobileapp.entity.LiveCategory;
import com.norvivio.smartvision.mobileapp.entity.LiveChannel;
import com.norvivio.smartvision.mobileapp.util.CategoryParser;
import com.norvivio.smartvision.mobileapp.util.ChannelParser;
import com.norvivio.smartvision.mobileapp.util.ContentSelectionResponder;
import com.norvivio.smartvision.mobileapp.util.DownloadUtil;
import com.norvivio.smartvision.mobileapp.util.Logger;
import com.norvivio.smartvision.mobileapp.util.MultiLoginUtil;
import com.norvivio.smartvision.mobileapp.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The fragment itself is passed to LiveChannelListAdapter as the listener for channel item
 * selections, in LiveTVContentLoader.onPostExecute.
 */
public class LiveChannelFragment extends Fragment implements LiveChannelListAdapter.OnChannelItemSelectedListener {
	private static final String TAG = "LiveChannelFragment";
	private ListView vListView;
	private LiveChannelListAdapter adapter;
	/**
	 * Written into the saved state under the key "json", but only when it is non-null.
	 */
	private String jsonString;

	private ContentSelectionResponder mResponder;
	Bundle args;
	

    private SharedPreferences prefs;
	private int loginStatus;
	private int loginType;
	private SharedPreferences.Editor editor;
	
	private MultiLoginUtil multiLoginUtil;
	private AlertDialog alertDialog;

	private String categoryUrl = Util.getBaseUrl()+"category_json_n.php";
	/**
	 * Ends with "?" so that CategoryLoader.onPostExecute can append the groupId and isMobile query
	 * parameters.
	 */
	private String contentUrl = Util.getBaseUrl()+"category_json_new.php?";
	/**
	 * Inserted verbatim into contentUrl, so the fallback string "Null" from onCreateView is sent
	 * as-is when the preference is absent.
	 */
	private String groupId;

	/**
	 * Set to the host activity in onCreateView, and used later for the wait dialog and the
	 * adapter, so onCreateView must run before the content loader starts.
	 */
	private Context context;

	/**
	 * Set only by the one-argument constructor and passed to ChannelParser; after the no-argument
	 * constructor it stays null.
	 */
	Context con;

	public LiveChannelFragment(Context con) {
		this.con=con;
	}
	
	/**
	 * No-argument form, which the framework uses when it recreates a fragment.
	 */
	public LiveChannelFragment() {
		
	}
	
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		Logger.d(TAG, context.toString() +" aaa");
		prefs = getActivity().getSharedPreferences("com.norvivio.smartvision.app.SMARTVISIONMOBILE_SHARED_PREFS", Context.MODE_PRIVATE);
		editor = prefs.edit();
		groupId = prefs.getString("GROUPID", "Null");
		
		Log.e("please check this", groupId.toString());
		
		if(getActivity()==null)
		{
			Logger.e(TAG, "Activiity is null");
		}
		else
		{
			Logger.e(TAG, "Activity is fine");

		}
		
		return inflater.inflate(R.layout.live_channel_vertical_list, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		args = getArguments();
		// The view exists here because onCreateView has already returned it; the list must be
		// found before the content loader sets its adapter.
		vListView = (ListView) getView().findViewById(R.id.live_channel_vertical_listview);
		
		// Starts the chain: the categories are fetched first, and the channel content is fetched
		// only once they are parsed.
		new CategoryLoader().execute(new String[]{categoryUrl});
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Fails at attach time if the host activity cannot receive content selections, rather than
		// failing later on first use.
		try {
            mResponder = (ContentSelectionResponder) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ContentSelectionResponder");
        }
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		if(jsonString != null) {
			outState.putString("json", jsonString);
		}
	}

	/**
	 * doInBackground downloads the category JSON off the main thread; onPostExecute runs on the UI
	 * thread and launches the second download.
	 */
	private class CategoryLoader extends AsyncTask<String, Void, String> {
		
		@Override 
		protected String doInBackground(String... params) {
			DownloadUtil dUtil = new DownloadUtil(params[0]);
			return dUtil.downloadStringContent();
		}
		
		@Override
		protected void onPostExecute(String result) {
			CategoryParser parser = new CategoryParser(result);
			parser.parse();
			ArrayList<LiveCategory> LiveTvCategories = parser.getCategoryList();
            // Example: with groupId "7" the URL becomes the base URL +
            // "category_json_new.php?groupId=7&isMobile=1".
            contentUrl+="groupId="+groupId+"&isMobile=1";
            Log.e("hahskadkashdjkashd", contentUrl);
			new LiveTVContentLoader(LiveTvCategories).execute(new String[]{contentUrl});
		}
	}
	
	/**
	 * Keeps the parsed categories from the first download so that ChannelParser can group the
	 * channels under them.
	 */
	private class LiveTVContentLoader extends AsyncTask<String, Void, String> {
		private AlertDialog dialog;
		private ArrayList<LiveCategory> tvCategories;

		
		public LiveTVContentLoader(ArrayList<LiveCategory> tvCategories) {
			super();
			this.tvCategories = tvCategories;
		}

		@Override
		protected String doInBackground(String... params) {
			Log.d(TAG, "LiveChannelContentLoader " + params[0]);
			DownloadUtil dUtil = new DownloadUtil(params[0]);
			return dUtil.downloadStringContent();
		}

		@Override
		protected void onPreExecute() {
			// The dialog is built from the fragment's context field and cannot be cancelled by the
			// user; onPostExecute closes it after binding the list.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage("Please wait...");  
			builder.setCancelable(false);
			dialog = builder.create();
			dialog.show();
		}
		
		@Override 
		protected void onPostExecute(String result) {
			
			ChannelParser parser = new ChannelParser(result,con);
			// The categories must be set before parse() so that the channels can be grouped under
			// them.
			parser.setTvCategories(tvCategories);
			parser.parse();
			
			ArrayList<String> genreHavingContent = parser.getGenreHavingContent();
			HashMap<String, ArrayList<Channel>> genreAndContent = parser.getContent();
			
			// genreHavingContent sets the row order, and genreAndContent supplies the channels for
			// each genre.
			adapter = new LiveChannelListAdapter(context, R.layout.live_channel_horizontal_list, genreHavingContent, genreAndContent, tvCategories, LiveChannelFragment.this);
			vListView.setAdapter(adapter);
			
			try {
				// Any exception from dismiss is caught, and finally clears the reference whether
				// or not dismissal succeeded.
				if(dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				
			}catch(IllegalArgumentException iae) {
				
			} catch(Exception ex) {
				
			}finally {
				dialog = null;
			}
			
		}
	}

	public void setOnChannelItemSelected(LiveChannel liveChannel) {
		
	}

	@Override
	public void setOnChannelItemSelected(Channel channel) {
		
	}
}
