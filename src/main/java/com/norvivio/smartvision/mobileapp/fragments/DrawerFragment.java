/*
 * Builds the navigation drawer from the login session stored in shared preferences and two server
 * category lists. onCreateView reads the session and starts ChildParserofMovie. When that
 * finishes, it starts ChildParserofVod, whose result fills the drawer's ExpandableListView with
 * the VOD adapter. onActivityCreated wires the group clicks. Live (group 0) and Settings (group 3)
 * replace the content_frame fragment at once. Movies (group 1) and VOD (group 2) swap in an
 * adapter built from the downloaded children, and clicking a child opens MoviesListFragment or
 * VodFragment with that child's parent id. The logout image clears the whole preferences file and
 * restarts LoginActivity in a fresh task.
 */
package com.norvivio.smartvision.mobileapp.fragments;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvivio.smartvision.mobileapp.LoginActivity;
import com.norvivio.smartvision.mobileapp.MainActivity;
import com.norvivio.smartvision.mobileapp.R;
import com.norvivio.smartvision.mobileapp.adapter.NavigationItemListAdapterMovies;
import com.norvivio.smartvision.mobileapp.adapter.NavigationItemListAdapterVod;
import com.norvivio.smartvision.mobileapp.entity.MovieCategoryChild;
import com.norvivio.smartvision.mobileapp.entity.NavigationItem;
import com.norvivio.smartvision.mobileapp.entity.VodCategoryChild;
import com.norvivio.smartvision.mobileapp.util.DownloadUtil;
import com.norvivio.smartvision.mobileapp.util.Logger;
import com.norvivio.smartvision.mobileapp.util.MovieChildParser;
import com.norvivio.smartvision.mobileapp.util.Util;
import com.norvivio.smartvision.mobileapp.util.VodChildParser;

import java.util.ArrayList;

public class DrawerFragment extends Fragment implements ExpandableListView.OnChildClickListener{

	private String groupId;
	private String userId;
	
	private static final String TAG = "com.norvivio.worldondemand.app.fragments.DrawerFragment";

	/**
	 * Flag values for setAdapterInExpandableList that choose which child list and adapter to
	 * build.
	 */
	private static final int LOADLISTOFMOVIES = 0;

	private static final int LOADLISTOFVOD = 1;
	
	/**
	 * Set to the size of the child list just before building each adapter, and passed to the
	 * adapter together with that list.
	 */
	int total_childmovies;
	ImageView image;
	NavigationItem item;
	int total_childvod;
	private String userName;
	private String password;
	/**
	 * Filled when the movie category download finishes. Group 1 clicks and the movie child clicks
	 * read it by position.
	 */
	ArrayList<MovieCategoryChild> movieCategoryChild;
	
	
	ExpandableListView lv;

	private int loginStatus;

	private int loginType;

	private SharedPreferences prefs;

	private SharedPreferences.Editor editor;

	/**
	 * Filled when the VOD category download finishes. Group 2 clicks and the VOD child clicks read
	 * it by position.
	 */
	ArrayList<VodCategoryChild> vodCategoryChild;
	
	public static final String CATEGORY_PREFIX = "category_prefix";
	public static final String CATEGORY_TYPE = "category_type";
	/**
	 * Static, so it holds the most recent fragment created by a group 0 or group 3 click, shared
	 * by all instances of this class.
	 */
	static Fragment fragment;
	private DrawerLayout mDrawerLayout;
	private ArrayList<NavigationItem> navigationItemList;
	private ActionBarDrawerToggle mDrawerToggle;
	private FrameLayout mDrawerView;

	private MainActivity mainActivity;

	private TextView userNameView;

	private ImageView userImageView;

	private String displayName;

	private int status;

	private CharSequence mDrawerTitle;
	private CharSequence mTitle;

	public DrawerFragment(Context con) {
		
		this.con = con;

	}

	public DrawerFragment() {
	}

	// Container Activity must implement this interface
	public interface OnDrawerItemSelectedListener {
		/**
		 * Called with the NavigationItem at the position clicked in the drawer list.
		 */
		public void onNavigationItemSelected(NavigationItem item);

	}

	/**
	 * Assigned in onAttach to the host activity, which must implement the interface.
	 */
	OnDrawerItemSelectedListener mCallback;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The order of these four items follows nav_title, and their indexes match the group
		// positions 0 to 3 handled in onActivityCreated.
		navigationItemList = new ArrayList<NavigationItem>();
		navigationItemList.add(new NavigationItem(nav_title[0],
				LiveChannelFragment.class, R.drawable.hover_tv));
		navigationItemList.add(new NavigationItem(nav_title[1],
				MoviesListFragment.class, R.drawable.hover_movies));
		navigationItemList.add(new NavigationItem(nav_title[2],
				VodFragment.class, R.drawable.hover_vod));
		navigationItemList.add(new NavigationItem(nav_title[3],
				SettingsFragment.class, R.drawable.hover_settings));
		
		// A key that is not stored comes back as the literal string "null", and that string would
		// go into the category URLs as groupId.
		prefs= getActivity().getSharedPreferences("com.norvivio.smartvision.app.SMARTVISIONMOBILE_SHARED_PREFS",Context.MODE_PRIVATE);
		editor=prefs.edit();
		 
		 Log.e("grpId...",prefs.getString("GROUPID","null"));
		 Log.e("Name...",prefs.getString("USERNAME","null"));
		 
		 groupId =prefs.getString("GROUPID","null");
		 userId=prefs.getString("USERID","null");
		 userName=prefs.getString("USERNAME","null");
		 password=prefs.getString("PASSWORD","null");
		 displayName=prefs.getString("DISPLAYNAME","null");
		 status=prefs.getInt("LOGIN_STATUS",Util.LOGIN_STATUS_LOGGEDOUT);
		
		Log.e("groupIdherum hai",""+groupId);
		final String movieURL= "http://iptv.example/movie_parent_category.php?groupId="+groupId;
		Log.e("url",""+movieURL);
		// Only the movie download starts here. The VOD download is started from its onPostExecute,
		// so the two requests run one after the other.
		new ChildParserofMovie().execute(movieURL);

		// Inflate the layout for this fragment
		View v= inflater.inflate(R.layout.activity_drawer_fragment, container, false);
		

		TextView userNameView=(TextView)v.findViewById(R.id.userName);
		image=(ImageView)v.findViewById(R.id.loginControlImageButton);
		// Only a logged-in status shows the display name and the logout icon. Otherwise the
		// layout's default name and image stay.
		if(status==Util.LOGIN_STATUS_LOGGEDIN)
		{
			
			userNameView.setText(displayName);
			image.setImageResource(R.drawable.logout_blue);
			
		}
		
		// Logging out clears the stored session and returns to the login screen
		image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// clear() removes every key in this preferences file, not only the login ones.
				// commit() writes them synchronously before the login screen is launched.
				editor.clear();
				editor.commit();
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				// These flags start LoginActivity as the root of a new task, so going back cannot
				// return to the drawer.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				
			}
		});
		
		return v;
		
	}

	

	Context con;

	String[] nav_title = { "Live", "Movies", "VOD", "Settings" };

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (mDrawerLayout != null
				&& mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		boolean drawerOpen = mDrawerLayout != null
				&& mDrawerLayout.isDrawerOpen(mDrawerView);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// getView() is available here because onCreateView has already returned the inflated
		// layout.
		mDrawerLayout = (DrawerLayout) getView().findViewById(R.id.drawer_layout);

		lv = (ExpandableListView) getView().findViewById(R.id.nav_left_drawer);

		lv.setOnItemClickListener(new NavigationItemClickListener());
		
		lv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes the click so the group does not expand. Groups 1 and 2
				// return false, so the list's default expand and collapse still runs after the
				// adapter is swapped.
				boolean handled=false;
				switch (groupPosition) {
				
				
				case 0:
					
					fragment = new LiveChannelFragment();

					Bundle bundle = new Bundle();
					// Passes the stored session ids to LiveChannelFragment as its arguments.
					bundle.putString("userId",userId);
					bundle.putString("groupId",groupId);
					Logger.d(TAG,"draw userId"+userId);
					Logger.d(TAG,"draw grpId"+groupId);
					
					fragment.setArguments(bundle);

					FragmentTransaction transaction = getFragmentManager()
							.beginTransaction().replace(R.id.content_frame,
									fragment);

					// Commit the transaction
					transaction.commit();
					((MainActivity) getActivity()).closeDrawerView();

					getActionBar().setTitle(nav_title[groupPosition]);
					handled=true;
					break;
				case 1:
					// Reads movieCategoryChild, so the movie download must have finished before
					// this group is clicked.
					setAdapterInExpandableList(LOADLISTOFMOVIES);	
					break;
				case 2:
					// Replaces whatever adapter is showing, so only one of the two child sets is
					// in the list at a time.
					setAdapterInExpandableList(LOADLISTOFVOD);
					break;
				case 3:
					fragment = new SettingsFragment();
					FragmentTransaction settingsTransaction = getFragmentManager()
							.beginTransaction().replace(R.id.content_frame,
									fragment);
					settingsTransaction.commit();
					getActionBar().setTitle(nav_title[3]);
					((MainActivity) getActivity()).closeDrawerView();
					handled=true;
					break;

				default:
					break;
				}
				return handled;
				
				
			}
			});

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The container activity must implement the callback interface,
		// otherwise an exception is thrown.
		try {
			// Fails fast during attachment if the host does not implement the callback, instead of
			// at the first item click.
			mCallback = (OnDrawerItemSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnDrawerItemSelectedListener");
		}
		
	}

	// Notifies the hosting activity of the selected navigation item.
	private class NavigationItemClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The position indexes navigationItemList directly, so it assumes the list order built
			// in onCreateView.
			mCallback.onNavigationItemSelected(navigationItemList.get(position));

		}
	}

	private ActionBar getActionBar() {

		// Depends on the host being a MainActivity. Any other host makes this cast throw.
		return ((MainActivity) getActivity()).getActionBar();

	}

	ArrayList<MovieCategoryChild> child = new ArrayList<MovieCategoryChild>();

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		return false;
	}

	/**
	 * Builds an adapter from the four drawer items plus the chosen child list and installs a child
	 * click listener that matches that list.
	 */
	private void setAdapterInExpandableList(int flag) {

				if (flag == LOADLISTOFMOVIES) 
				{
					total_childmovies = movieCategoryChild.size();	
					NavigationItemListAdapterMovies moviesAdapter = new NavigationItemListAdapterMovies(
							getActivity(), R.layout.navigation_list_item,
							navigationItemList,movieCategoryChild, total_childmovies);
					lv.setAdapter((ExpandableListAdapter) moviesAdapter);
					Log.d("Reached 2 place", "this is the 2 place");
					lv.setOnChildClickListener(new OnChildClickListener() {

						@Override
						public boolean onChildClick(ExpandableListView parent,
								View view, int groupPosition, int position, long id) {
							// The child position indexes the flat movie list and groupPosition is
							// ignored. For example, clicking the third child reads index 2 and
							// passes that child's parentId under the key "id".
							int catId=movieCategoryChild.get(position).getParentId();
						
							Fragment fragment = new MoviesListFragment();

								Bundle bundle = new Bundle();
								bundle.putInt("id", catId);
								fragment.setArguments(bundle);

							FragmentTransaction transaction = getFragmentManager()
									.beginTransaction().replace(R.id.content_frame,
											fragment);

							// Commit the transaction
							transaction.commit();
							getActionBar().setTitle(nav_title[1]);
							((MainActivity) getActivity()).closeDrawerView();
							// Returns false, so the click is not marked as handled after the
							// fragment swap.
							return false;
						}
					});

					
				} else if (flag == LOADLISTOFVOD) {				
					
					total_childvod = vodCategoryChild.size();
					NavigationItemListAdapterVod vodAdapter = new NavigationItemListAdapterVod(
							getActivity(), R.layout.navigation_list_item,
							navigationItemList,vodCategoryChild, total_childvod);
					lv.setAdapter((ExpandableListAdapter) vodAdapter);
					Log.d("Reached 3 place", "this is the 3 place");
					lv.setOnChildClickListener(new OnChildClickListener() {
						
						@Override
						public boolean onChildClick(ExpandableListView parent,
								View view, int groupPosition, int position, long id) {
							// Indexes the VOD list by child position alone, in the same way as the
							// movie listener.
							int catId=vodCategoryChild.get(position).getParentId();
							
							Fragment fragment = new VodFragment();

							Bundle bundle = new Bundle();
							
							bundle.putInt("id", catId);
							fragment.setArguments(bundle);

							FragmentTransaction transaction = getFragmentManager()
									.beginTransaction().replace(R.id.content_frame,
											fragment);
					
							// Commit the transaction
							transaction.commit();

							getActionBar().setTitle(nav_title[2]);
							((MainActivity) getActivity()).closeDrawerView();
							return false;
						}
					});

				}

			}
	
		// Loads the movie categories, then starts loading the VOD categories.
		private class ChildParserofMovie extends AsyncTask<String, Void, String> {
	
			
			@Override
			protected String doInBackground(String... params) {
	
				DownloadUtil dUtil = new DownloadUtil(params[0]);
	
				// Logs the request URL before it is returned to onPostExecute.
				Logger.i(TAG, params[0]); // this is the URL
	
				return dUtil.downloadStringContent();
	
			}
	
			@Override
			protected void onPostExecute(String result) {
	
				
				// Parsing runs here on the UI thread, after the download has finished on the
				// worker thread.
				MovieChildParser parser = new MovieChildParser(result);
				parser.parse();
				// The VOD categories are requested with the same groupId read from the
				// preferences.
				final String vodURL= "http://iptv.example/tvshow_parent_category.php?groupId="+groupId;
				movieCategoryChild = parser.getMovieCategoryChildList();
				Log.e("url",""+vodURL);
				// Starting the VOD task here is what guarantees that movieCategoryChild is set
				// before the VOD list loads.
				new ChildParserofVod().execute(vodURL);
	
			}
	
			
		}

		private class ChildParserofVod extends AsyncTask<String, Void, String> {

			@Override
			protected String doInBackground(String... params) {

				DownloadUtil dUtil = new DownloadUtil(params[0]);

				return dUtil.downloadStringContent();

			}

			@Override
			protected void onPostExecute(String result) {

				
				VodChildParser parser = new VodChildParser(result);
				parser.parse();

				vodCategoryChild = parser.getVodCategoryChildList();
				// Once the VOD categories arrive, the drawer shows the VOD adapter right away,
				// before any group has been clicked.
				setAdapterInExpandableList(LOADLISTOFVOD);
					Log.d("Reached first place", "this is the first place");
				

			}

		}

}
