/*
 * Hosts the navigation drawer and the live channel content, and keeps re-checking the stored
 * sign-in. At creation it reads LOGIN_STATUS and LOGIN_TYPE from the preferences file that
 * LoginActivity writes, and starts MultiLoginUtil's check only for an account login. Each resume
 * posts the stored USERNAME and PASSWORD to the same login endpoint LoginActivity uses. A
 * deactivated account leaves for AccountDeactivated, and a failed login shows an error dialog
 * whose button returns to LoginActivity. Drawer calls are guarded on mDrawerLayout, which is null
 * when the inflated layout has no drawer_layout view.
 */
package com.norvivio.smartvision.mobileapp;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.norvivio.smartvision.mobileapp.entity.Content;
import com.norvivio.smartvision.mobileapp.entity.NavigationItem;
import com.norvivio.smartvision.mobileapp.fragments.DrawerFragment;
import com.norvivio.smartvision.mobileapp.fragments.LiveChannelFragment;
import com.norvivio.smartvision.mobileapp.util.ContentSelectionResponder;
import com.norvivio.smartvision.mobileapp.util.DownloadUtil;
import com.norvivio.smartvision.mobileapp.util.Logger;
import com.norvivio.smartvision.mobileapp.util.MultiLoginUtil;
import com.norvivio.smartvision.mobileapp.util.Util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The main activity. The activity responsible for including the navigation
 * drawer and its associated fragment, arranging the navigation bar and loading
 * the live channel content fragment.
 */
public class MainActivity extends FragmentActivity implements
		DrawerFragment.OnDrawerItemSelectedListener, ContentSelectionResponder {
	/**
	 * Read once in onCreate; together they decide whether MultiLoginUtil is created.
	 */
	private int loginStatus,loginType;
	
	/**
	 * Filled by LoginTask from the message object of a -4 reply and shown in its error dialog.
	 */
	String message_body,error_code;

	private ActionBarDrawerToggle mDrawerToggle;

	private DrawerLayout mDrawerLayout;
	private FrameLayout mDrawerView;

	private CharSequence mDrawerTitle;
	private CharSequence mTitle;

	private static final String TAG = "MainActivity";

	private SharedPreferences prefs;

	private SharedPreferences.Editor editor;

	ActionBar.LayoutParams params;

	DrawerFragment df;

	String groupId;
	String groupName;
	String groupDesc;
	String validity;
	/**
	 * Stays null unless the stored state is a logged-in account login, which is why onResume
	 * checks it before restarting the check.
	 */
	private MultiLoginUtil multiLoginUtil;
	 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation_drawer);

		prefs = this.getSharedPreferences(
				"com.norvivio.smartvision.app.SMARTVISIONMOBILE_SHARED_PREFS",
				Context.MODE_PRIVATE);

		loginStatus = prefs.getInt("LOGIN_STATUS", Util.LOGIN_STATUS_LOGGEDOUT);
		loginType=prefs.getInt("LOGIN_TYPE", Util.LOGIN_TYPE_NONE);
		Log.d("check the status", String.valueOf(loginStatus));
		Log.d("check the status", String.valueOf(loginType));
		// Both values must match, so a logged-in state with any other login type does not start
		// the multi-login check.
		if(loginStatus==Util.LOGIN_STATUS_LOGGEDIN&&loginType==Util.LOGIN_TYPE_ACCOUNT)
		{
			multiLoginUtil = new MultiLoginUtil(this);
            multiLoginUtil.setupMultipleLogin();
            multiLoginUtil.startMultiLoginCheck();
		}
		
		UrlImageViewHelper.cleanup(getApplicationContext(),3600000);

		prefs = this.getSharedPreferences(
				"com.norvivio.smartvision.app.SMARTVISIONMOBILE_SHARED_PREFS",
				Context.MODE_PRIVATE);
		editor = prefs.edit();

		// mDrawerTitle holds the activity title at creation, and it is what onDrawerOpened puts in
		// the action bar.
		mTitle = mDrawerTitle = getTitle();
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);


		// mDrawerLayout is already assigned, so the drawer fragment is placed whether or not a
		// drawer exists, and only the openDrawer call inside is skipped without one.
		loadDrawerFragment(0);

		if (mDrawerLayout != null) {
			mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
					GravityCompat.START);
			mDrawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
			mDrawerLayout, /* DrawerLayout object */
			R.drawable.ic_drawer_hdpi, /* nav drawer image to replace 'Up' caret */
			R.string.drawer_open, /* "open drawer" description for accessibility */
			R.string.drawer_close /* "close drawer" description */
			) {
				// Only the open callback is overridden; closing keeps the toggle's default
				// behaviour and does not change the title back.
				public void onDrawerOpened(View drawerView) {
					super.onDrawerOpened(drawerView);
					getActionBar().setTitle(mDrawerTitle);
					invalidateOptionsMenu();
				}
			};

			// The drawer is opened here and closed again at the end of this block, after the
			// content fragment is committed.
			mDrawerLayout.openDrawer(Gravity.LEFT);

			// Registering the toggle as the listener lets it animate the home indicator and
			// receive onDrawerOpened.
			mDrawerLayout.setDrawerListener(mDrawerToggle);
			params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT,Gravity.CENTER);

			getActionBar().setDisplayHomeAsUpEnabled(true);
			getActionBar().setHomeButtonEnabled(true);
			getActionBar().setIcon(android.R.color.transparent);
			
			// mDrawerView is the container the drawer fragment sits in, and it is the view passed
			// to closeDrawer and isDrawerOpen.
			mDrawerView = (FrameLayout) findViewById(R.id.headline_fragment);

			FragmentTransaction tx = getSupportFragmentManager().beginTransaction();

			// The activity passes itself, and it implements ContentSelectionResponder, whose
			// method is onContentSelected below.
			tx.replace(R.id.content_frame, new LiveChannelFragment(this));
			tx.commit();
		  
			mDrawerLayout.closeDrawer(mDrawerView);
			}

	}

	@Override
	protected void onResume() {
		Log.d("Entered in onresume", "ONRESUME");
		super.onResume();

		// Re-check the stored credentials on every resume
		String username = prefs.getString("USERNAME", "null");
		String password = prefs.getString("PASSWORD", "null");

		// When no credentials are stored, both defaults are the literal string null, and that
		// string is what gets posted.
		new LoginTask(username, password)
				.execute(Util.getBaseUrl()
								+ "login_json_mobile.php");

		// a player's pause cancels the alarm that this check shares; set it again
		if (multiLoginUtil != null)
			multiLoginUtil.startMultiLoginCheck();

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		if (mDrawerLayout != null) {

			// Syncs the toggle's indicator with the drawer's restored open or closed state.
			// mDrawerToggle exists only when mDrawerLayout does, hence the same guard.
			mDrawerToggle.syncState();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (mDrawerLayout != null) {

			mDrawerToggle.onConfigurationChanged(newConfig);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (mDrawerLayout != null) {
			// A tap on the home icon is consumed by the toggle, which opens or closes the drawer.
			if (mDrawerToggle.onOptionsItemSelected(item)) {
				return true;

			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		if (mDrawerLayout != null) {
			@SuppressWarnings("unused")
			boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerView);
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.navigation_drawer, menu);

		return super.onCreateOptionsMenu(menu);

	}

	/**
	 * Each call replaces whatever sits in headline_fragment with a new DrawerFragment and opens
	 * the drawer when one exists.
	 */
	private void loadDrawerFragment(int menuItem) {
		Fragment fragment = new DrawerFragment();

		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction()
				.replace(R.id.headline_fragment, fragment).commit();

		if (mDrawerLayout != null) {
			mDrawerLayout.openDrawer(Gravity.LEFT);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onNavigationItemSelected(NavigationItem navigationItem) {
		// Stores the item's name as mTitle; the drawer-open callback shows mDrawerTitle, not this
		// value.
		mTitle = navigationItem.getNavigationName();

	}

	/**
	 * Acts only for a logged-out status, starting LoginActivity through the given context with its
	 * task cleared; any other status does nothing here.
	 */
	@Override
	public void onContentSelected(Content content, Context context,
			int loginStatus) {

		// Not logged in: go to the login screen
		if (loginStatus == Util.LOGIN_STATUS_LOGGEDOUT) {
			Intent intent = new Intent(context, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			context.startActivity(intent);
		}

	}

	private void launchView(Class targetClass) {
		Intent intent = new Intent(this,targetClass);
		startActivity(intent);
	}

	public void closeDrawerView() {
		// Unlike the other drawer calls this has no null check, so it needs a layout that contains
		// drawer_layout.
		mDrawerLayout.closeDrawer(mDrawerView);
	}
	/**
	 * Re-checks the stored login with the same request as LoginActivity's task, but reacts only to
	 * -1 and -4. An is_active of 1 or any other value, an empty reply or an exception leaves the
	 * screen as it is. onPreExecute shows no wait dialog, so the check runs without any visible
	 * sign.
	 */
	private class LoginTask extends AsyncTask<String, Void, String> {
		private String username, password,is_active;

		
		public LoginTask(String user ,String pass) {
			
			this.username = user;
			this.password = pass;
		}

		@Override
		protected String doInBackground(String... params) {
			Logger.d(TAG, username);
			DownloadUtil dUtil = new DownloadUtil(params[0]);
			return dUtil.postDataAndGetStringResponse(Util.getLoginParams(username, password));
		}

		@Override
		protected void onPostExecute(String result) {
			if (!"".equals(result)) {
				try {
					JSONArray loginJSONArray = (new JSONObject(result))
							.getJSONArray("login");
					JSONObject jo = loginJSONArray.getJSONObject(0);

					is_active = jo.getString("is_active");
					Log.e("is_active",is_active);
					
					// -1 replaces the whole task with AccountDeactivated, so Back cannot return to
					// this activity.
					if(is_active.equals("-1")){
						Log.e("Entered is active -1",is_active);
						Intent intent = new Intent(getApplicationContext(), AccountDeactivated.class);
				        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
				        startActivity(intent);
					}
					
					else if(is_active.equals("-4")){
						Log.e("Entered is active -4",is_active);
						
						//login failed 
						JSONObject dataJSONObject = jo
								.getJSONObject("message");
						message_body = dataJSONObject.getString("message_body");
						error_code=dataJSONObject.getString("error_code");
						Log.e(TAG ,"The message" + message_body);
						
						 final Dialog dialogue = new Dialog(MainActivity.this);
						dialogue.setTitle("Login Failed:");					
						dialogue.setCanceledOnTouchOutside(false);
						dialogue.setContentView(R.layout.custom_dialogue);
						
						TextView error_code_text = (TextView) dialogue.findViewById(R.id.error_code_msg);
						error_code_text.setText(error_code);
						TextView error_code_message = (TextView) dialogue.findViewById(R.id.error_msg);
						error_code_message.setText(message_body);
						Button reloginbtn = (Button) dialogue.findViewById(R.id.relogin_now);
						// Unlike LoginActivity's dialog, this button starts LoginActivity in a
						// cleared task instead of dismissing, which also ends this activity.
						reloginbtn.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
						        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
						        startActivity(intent);
							}
						});
						// Outside taps do not close the dialog, so the relogin button is its own
						// way out.
						dialogue.show();
						
					}

				} catch (Exception e) {
                   
					// Failures are only logged, and the activity stays as it is.
					Logger.e(TAG, "Exception " + e.getMessage());
				}

			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}

	}
	
}
