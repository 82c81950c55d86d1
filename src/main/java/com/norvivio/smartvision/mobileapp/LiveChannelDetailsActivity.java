/*
 * Plays a live channel's stream in a VideoView, next to a grid of channels in the same genre and a
 * horizontal list of genres. Each load works the same way, both for the channel in the starting
 * intent and for a grid tap: the shared loading dialog is shown and a LoadURL task downloads JSON
 * from getchannel_json.php. The task stores link and server_type in fields, decrypts the link when
 * server_type is "1", and then either plays the stream or finishes when the channel's mobile flag
 * is not 1. Tapping a genre swaps the grid to that genre's channels from
 * ChannelParser.genreAndContent. Landscape and portrait switch between a fullscreen layout and a
 * normal one, and an account login runs the multi-login check from onResume until onPause.
 */
package com.norvivio.smartvision.mobileapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.meetme.android.horizontallistview.HorizontalListView;
import com.norvivio.smartvision.mobileapp.adapter.LiveChannelHorizontalListAdapter;
import com.norvivio.smartvision.mobileapp.entity.Channel;
import com.norvivio.smartvision.mobileapp.util.ChannelParser;
import com.norvivio.smartvision.mobileapp.util.DownloadUtil;
import com.norvivio.smartvision.mobileapp.util.Logger;
import com.norvivio.smartvision.mobileapp.util.Mcrypt;
import com.norvivio.smartvision.mobileapp.util.MultiLoginUtil;
import com.norvivio.smartvision.mobileapp.util.Util;
import com.norvivio.smartvision.mobileapp.util.UtilsIpMac;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveChannelDetailsActivity extends Activity
		{
	private static final String TAG = "MovieDetailsActivity";

	private CustomMediaController controller;
	private VideoView videoView;

	private GridView gridView;
	private HorizontalListView categoryListView;

	/**
	 * Channels currently shown in the grid; grid taps index into this list, so it is replaced
	 * together with the grid adapter to keep positions aligned.
	 */
	private ArrayList<Channel> genreChannel;
	private ArrayList<Channel> channelList;
	private ArrayList<String> genreList;

	/**
	 * Maps each genre name to its channel list; a genre tap looks up the name at that position of
	 * genreList here.
	 */
	private HashMap<String, ArrayList<Channel>> allChannelContent;

	private Channel currentchannel;

	private int prevIndex;

	private int loginType;
	private int loginStatus;
	private MultiLoginUtil multiLoginUtil;
	private SharedPreferences prefs;

	private InterstitialAd interstitial;

	private String channelLinkUrl;
	public static final String CHANNEL_LIST = "CHANNEL_LIST";
	public static final String ALL_CONTENT_LIST = "ALL_CONTENT_LIST";
	public static final String CATEGORY_LIST = "CATEGORY_LIST";
	public static final String CURRENT_MOVIE = "selected_movie";

	/**
	 * A single loading dialog reused for every channel load: shown in onCreate and on each grid
	 * tap, and closed by the prepared, error, setup-failure or not-mobile paths.
	 */
	public AlertDialog alertDialog;
	private RelativeLayout mainContainer;
	/**
	 * Mobile flag of the channel being loaded, copied before each LoadURL starts; initMoviePlay
	 * plays only when it equals 1.
	 */
	int ismobile;
	
	private AdView mAdViewBottom;
	
	private View decorView;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
			{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_details);

		decorView = getWindow().getDecorView();
		mainContainer = (RelativeLayout) findViewById(R.id.main_container);

		// When these keys are absent, the defaults make the login checks in onResume, onPause and
		// onDestroy false, so the multi-login timer is left alone.
		prefs = getSharedPreferences("com.norvivio.smartvision.app.SMARTVISIONMOBILE_SHARED_PREFS", MODE_PRIVATE);
		loginStatus = prefs.getInt("LOGIN_STATUS", Util.LOGIN_STATUS_LOGGEDOUT);
		loginType = prefs.getInt("LOGIN_TYPE", Util.LOGIN_TYPE_NONE);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setIcon(android.R.color.transparent);

		// added alert dialogs
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Loading...");
		builder.setCancelable(false);
		alertDialog = builder.create();

		// The loading dialog cannot be cancelled by the user. It closes after the stream prepares,
		// after it fails or cannot be set up, or when the channel is refused as not playable on
		// mobile.
		alertDialog.show();

		// The intent needs a "bundle" extra holding a Channel under "channel_parcel"; its id and
		// mobile flag are read right below, so a missing bundle or parcel ends onCreate with an
		// exception.
		Intent i = getIntent();
		Bundle bundle = i.getBundleExtra("bundle");
		currentchannel = bundle.getParcelable("channel_parcel");

		 channelLinkUrl = Util.getBaseUrl()+"getchannel_json.php?";

		ismobile =currentchannel.getChannelMobile();
		// Example: channel id 12 with mobile flag 1 requests
		// getchannel_json.php?channelID=12&ip_address=<device ip>&isMobile=1. The result is
		// handled later on the UI thread, after onCreate has returned.
		new LoadURL().execute(channelLinkUrl+"channelID="+currentchannel.getChannelId()+"&ip_address="+UtilsIpMac.getIpAddress()+"&isMobile="+currentchannel.getChannelMobile());

		getActionBar().setTitle(currentchannel.getChannelName());

		// set related channels
		gridView = (GridView) findViewById(R.id.relatedGrid);
		videoView = (VideoView) findViewById(R.id.videoViewSmall);
		
		categoryListView = (HorizontalListView) findViewById(R.id.category_list);

		genreList = getIntent().getStringArrayListExtra(CATEGORY_LIST);
		genreChannel = getIntent().getParcelableArrayListExtra("GENRE_CONTENT_LIST");

		channelList = getIntent().getParcelableArrayListExtra(CHANNEL_LIST);

		allChannelContent = ChannelParser.genreAndContent;
		prevIndex = 0;

		// Only genreChannel decides whether the grid gets an adapter, and an empty list leaves the
		// grid with none.
		if (genreChannel != null)
			{
			Log.i("channellist ko size", channelList.size() + "");

			LiveChannelHorizontalListAdapter gadpater = new LiveChannelHorizontalListAdapter(LiveChannelDetailsActivity.this, R.layout.channel_grid_item, genreChannel);
			if (genreChannel.size() > 0)
				gridView.setAdapter(gadpater);
			}
		else
			{
			Log.i("The size of channellist", "it is empty");
			}

		LiveCategoryHorizontalListAdapter hAdapter = new LiveCategoryHorizontalListAdapter(LiveChannelDetailsActivity.this, R.layout.horizontal_list_category_item, genreList);
		categoryListView.setAdapter(hAdapter);

		// live tv
		categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
				AlertDialog.Builder builder = new AlertDialog.Builder(LiveChannelDetailsActivity.this);
				builder.setMessage("Fetching channels");
				builder.setCancelable(false);
				AlertDialog aDialog = builder.create();
				aDialog.show();
				final int pos = position;

				// The tapped position picks a genre name, and that genre's list becomes the grid
				// content; a name with no map entry yields null.
				genreChannel = allChannelContent.get(genreList.get(position));

				LiveChannelHorizontalListAdapter gadpater = new LiveChannelHorizontalListAdapter(LiveChannelDetailsActivity.this, R.layout.channel_grid_item, genreChannel);
				gridView.setAdapter(gadpater);
				prevIndex = pos;

				// ---- DISMISSAL OF DIALOG
				dismissDialog(aDialog);

				}
			});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id)
				{
				// The position is valid against genreChannel because that list backs the current
				// adapter; ismobile is updated before the task starts, so the result is judged
				// against this channel.
				currentchannel = genreChannel.get(position);
				ismobile = currentchannel.getChannelMobile();

				alertDialog.show();
				// Pausing keeps the old stream from playing while the new link loads; the old
				// source stays until loadStreamVideo sets the new URI.
				videoView.pause();

				new LoadURL().execute(channelLinkUrl+"channelID="+currentchannel.getChannelId()+"&ip_address="+UtilsIpMac.getIpAddress()+"&isMobile="+currentchannel.getChannelMobile());

				LiveChannelDetailsActivity.this.getActionBar().setTitle(genreChannel.get(position).getChannelName());

				}
			});

		// One controller is made for the activity and reused for every stream; loadStreamVideo
		// attaches it to the VideoView again each time.
		controller = new CustomMediaController(this, CustomMediaController.PLAYER_LIVE_TV);
		controller.setAnchorView(videoView);
		controller.setMediaPlayer(videoView);

		// get the AdView from the layout
		mAdViewBottom = (AdView) findViewById(R.id.gad_bottom);

		// initiate a generic request to load it with an ad
		if (mAdViewBottom != null)
			{
			AdRequest adRequestBottom = new AdRequest.Builder().build();
			mAdViewBottom.loadAd(adRequestBottom);
			mAdViewBottom.setVisibility(View.VISIBLE);
			}

		int orientation = getResources().getConfiguration().orientation;
		// Starting in landscape produces no configuration change, so the fullscreen layout is
		// applied here directly.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
			Logger.d(TAG, "is in landscape");
			controller.setVideoState(CustomMediaController.VIDEO_FULLSCREEN);
			setFullscreenLayout();
			}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem)
			{
		onBackPressed();
		return true;
	}

	// adjust media player layout when in fullscreen
	@SuppressLint("NewApi")
	private void setFullscreenLayout()
			{

		getActionBar().hide();

		mainContainer.setBackgroundColor(getResources().getColor(R.color.text_black));

		mAdViewBottom.setVisibility(View.INVISIBLE);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
		params.height = metrics.heightPixels;
		// Widens the video by the title bar height. Example: bar 56, height 1080, width 1920 gives
		// a top margin of (56*1080/1920)/2 = 31/2 = 15 px in integer arithmetic.
		params.width = metrics.widthPixels + getTitlebarHeight();
		// top margin scaled from the title bar height
		params.setMargins(0, (getTitlebarHeight()*metrics.heightPixels/metrics.widthPixels)/2, 0, 0);

		videoView.setLayoutParams(params);

		// set controller to fullscreen
		controller.setVideoState(CustomMediaController.VIDEO_FULLSCREEN);

	}

	// adjust media player layout when in portrait
	private void setPortraitLayout()
			{

		getActionBar().show();
		// clear the fullscreen flag so the status bar shows
		getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		mainContainer.setBackgroundColor(getResources().getColor(R.color.text_white));

		mAdViewBottom.setVisibility(View.VISIBLE);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();

		params.width = metrics.widthPixels;
		// 240 dp converted to pixels, so density 2.0 gives 480 px; the zero margins undo the top
		// offset set by the fullscreen layout.
		params.height = (int) (240 * metrics.density);
		params.setMargins(0, 0, 0, 0);
		Logger.i(TAG, params.height + " ");
		videoView.setLayoutParams(params);

		// set controller to normal
		controller.setVideoState(CustomMediaController.VIDEO_NOT_FULLSCREEN);

	}

	// detect orientation change
	@Override
	public void onConfigurationChanged(Configuration newConfig)
			{
		super.onConfigurationChanged(newConfig);

		// Only landscape and portrait are handled; any other orientation value leaves the current
		// layout as it is.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
			setFullscreenLayout();
			}
		else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
			{
			setPortraitLayout();
			}
	}

	public void displayInterstitial()
			{
		// Shows the interstitial only once it has finished loading; otherwise it does nothing.
		if (interstitial.isLoaded())
			{
			interstitial.show();
			}
	}

	private void loadStreamVideo(String streamLink)
			{
		try
			{

			// playback to videoview
			videoView.setVideoURI(Uri.parse(streamLink));
			// assign the controller to displayview
			videoView.setMediaController(controller);

			controller.setAnchorView(videoView);
			videoView.requestFocus();

			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
				{

				@Override
				public void onPrepared(MediaPlayer mp)
					{
					// listener for changing anchor view
					mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener()
						{

						@Override
						public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
							{
							controller.setAnchorView(videoView);

							}
						});
					videoView.start();
					// This overload closes the loading dialog 2 seconds after playback starts.
					dismissDialog(alertDialog);
					}
				});

			// error listener
			videoView.setOnErrorListener(new MediaPlayer.OnErrorListener()
				{

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra)
					{
					AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(LiveChannelDetailsActivity.this);
					dialogBuilder.setMessage("Error loading video").setTitle("Error");
					dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener()
						{
						@Override
						public void onClick(DialogInterface dialog, int which)
							{
							if (dialog != null)
								{
								// The DialogInterface overload is chosen here, so the dismiss is
								// posted 3 seconds later while setResult and finish run at once.
								dismissDialog(dialog);
								}
							Intent returnIntent = new Intent();
							setResult(RESULT_CANCELED, returnIntent);
							finish();
							}
						});

					AlertDialog dialog = dialogBuilder.create();
					// The loading dialog closes at once here, unlike the delayed close in the
					// prepared path.
					alertDialog.dismiss();
					dialog.show();

					return true;
					}
				});
			}
		catch (Exception e)
			{
			e.printStackTrace();
			alertDialog.dismiss();
			}
	}

	@SuppressLint("NewApi")
	/** get the height of the title bar */
	private int getTitlebarHeight()
			{
		Rect rectangle = new Rect();
		decorView.getWindowVisibleDisplayFrame(rectangle);
		// The top of the visible frame is taken as the status bar height, and the content view's
		// top minus it is the bar height above the content; for example 136 - 80 = 56.
		int statusBarHeight = rectangle.top;
		int contentViewTop = getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
		return contentViewTop - statusBarHeight;
	}
	/**
	 * VIDEO_FULLSCREEN requests landscape; any other value requests portrait. The resulting
	 * configuration change then applies the matching layout.
	 */
	public void toggleFullScreen(int videoState)
			{
		if (videoState == CustomMediaController.VIDEO_FULLSCREEN)
			{
			Logger.d(TAG, "changing to landscape orientation");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		else
			{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			}

	}

	@Override
	protected void onDestroy()
			{
		super.onDestroy();
		// Playback stops before the reference is dropped, so the stream does not outlive the
		// activity.
		videoView.stopPlayback();
		videoView = null;

		// multi login
		if (loginStatus == Util.LOGIN_STATUS_LOGGEDIN && loginType == Util.LOGIN_TYPE_ACCOUNT)
			{
			multiLoginUtil.stopMultiLoginCheck();
			}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// stop timer
		if (loginStatus == Util.LOGIN_STATUS_LOGGEDIN && loginType == Util.LOGIN_TYPE_ACCOUNT)
			{
			multiLoginUtil.stopMultiLoginCheck();
			Logger.d(TAG, "Timer stopped");
			}
	}

	@Override
	protected void onResume()
			{
		super.onResume();
		if (loginStatus == Util.LOGIN_STATUS_LOGGEDIN && loginType == Util.LOGIN_TYPE_ACCOUNT)
			{
			if (multiLoginUtil == null)
				{
				multiLoginUtil = new MultiLoginUtil(this);
				}
			// Setup runs once for each MultiLoginUtil instance, and the check then starts; onPause
			// stops it, so the check runs only while this activity is in the foreground.
			if (!multiLoginUtil.isTimerSet())
				multiLoginUtil.setupMultipleLogin();
			multiLoginUtil.startMultiLoginCheck();
			Logger.d(TAG, "Timer re-started");
			}
	}

	/** dialog closer with 2 seconds delay using handler */
	private void dismissDialog(final AlertDialog dialog)
			{
		Logger.i(TAG, "dismissing...");
		Handler handler = new Handler();
		handler.postDelayed(new Runnable()
			{
			@Override
			public void run()
				{
				dialog.dismiss();
				Logger.i(TAG, " dismissed...");
				}
			}, 2000);
	}

	/** dialog closer with 3 seconds delay using handler */
	private void dismissDialog(final DialogInterface dialog)
			{
		Handler handler = new Handler();
		handler.postDelayed(new Runnable()
			{
			@Override
			public void run()
				{
				dialog.dismiss();
				}
			}, 3000);
	}

	/**
	 * State shared between LoadURL callbacks: setMovieLink writes tvUrl and serverType, and
	 * initMoviePlay reads them. Values that fail to parse leave the previous load's values in
	 * place.
	 */
	String tvUrl;
	String serverType;

	String decryptedUrl;
	String finalUrl;
	String genre;

	/**
	 * Each instance runs one download; onPostExecute runs on the UI thread, so its helpers can
	 * touch views and dialogs.
	 */
	private class LoadURL extends AsyncTask<String, Void, String>
			{
		private Object mDialog;

		@Override
		protected String doInBackground(String... params)
				{
			DownloadUtil dUtil = new DownloadUtil(params[0]);
			return dUtil.downloadStringContent();
		}

		@Override
		protected void onPostExecute(String result)
				{

			// just used for initialization of movie link to be hit:
				Logger.d(TAG+".MovieLinkLoader", "reached async task");
				// setMovieLink must run first, because it fills tvUrl and serverType before
				// initMoviePlay reads them.
				setMovieLink(result);
				initMoviePlay();
		}

		private void setMovieLink(String jsonString)
				{

			try
				{
				JSONObject root = new JSONObject(jsonString);

				// If "link" is missing, the exception comes before server_type is read and both
				// fields keep their old values; if only server_type is missing, tvUrl updates but
				// serverType does not.
				tvUrl = root.getString("link");
				serverType = root.getString("server_type");

			}
			catch (JSONException e)
				{
				Logger.e(TAG, "JSON Exception " + e.getMessage());
			}
			catch (Exception e)
				{
				Logger.e(TAG, "Exceptiopn " + e.getMessage());
			}

		}

		private void initMoviePlay()
				{

			// Server type "1" sends the link through Mcrypt.decrypt and trims the result; any
			// other value, or none when the link could not be read, uses the link unchanged. If
			// decryption throws, finalUrl keeps its earlier value.
			if ("1".equals(serverType))
				{
				Mcrypt mCrypt = new Mcrypt();
				try
					{
					decryptedUrl = new String(mCrypt.decrypt(tvUrl));
					finalUrl = decryptedUrl.trim();
				}
				catch (Exception e)
					{
					Logger.d(TAG, e.getMessage());
				}
			}
			else
				{
				finalUrl = tvUrl;
			}
			Logger.e("final url", finalUrl + "");

			// The decision uses the channel's own mobile flag, copied when the load began, not
			// anything in the JSON.
			if(ismobile==1)
			{
				loadStreamVideo(finalUrl);
			}
			else
			{
				alertDialog.dismiss();
				// The toast uses the application context so it stays visible after finish() closes
				// this activity.
				Toast.makeText(getApplicationContext(), "This channel cannot be played in mobile", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}
}
