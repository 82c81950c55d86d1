/*
 * Shows one VOD entry passed in through the launching intent, fetches its stream link from the
 * server and plays it in an embedded VideoView driven by a custom media controller. onCreate reads
 * the VOD parcel, shows a non-cancelable loading dialog and starts LoadURL, whose JSON result
 * fills the shared tvUrl and serverType fields before the link is optionally decrypted and handed
 * to loadStreamVideo. The loading dialog closes after the player is prepared or fails. Screen
 * orientation picks between a black fullscreen landscape layout and a fixed-height portrait
 * layout. For account logins, a periodic multi-login check runs from onResume until onPause.
 */
package com.norvivio.smartvision.mobileapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.norvivio.smartvision.mobileapp.entity.VOD;
import com.norvivio.smartvision.mobileapp.util.DownloadUtil;
import com.norvivio.smartvision.mobileapp.util.Logger;
import com.norvivio.smartvision.mobileapp.util.Mcrypt;
import com.norvivio.smartvision.mobileapp.util.MultiLoginUtil;
import com.norvivio.smartvision.mobileapp.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class VodDetailsActivity extends Activity {
	private static final String TAG = "VODDetailsActivity";
	public static final String CURRENT_VOD = "selected_tvshow";
	private RelativeLayout mainContainer;
	private CustomMediaController controller;
	private SharedPreferences prefs;
	private int loginStatus;
	private int loginType;
	private MultiLoginUtil multiLoginUtil;
	private TextView titleView;
	private TextView descriptionView;
	private TextView categoryView;

	private View decorView;
	private VideoView videoView;
	private AlertDialog alertDialog;
	private AdView mAdViewBottom;
	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.movie_details);

		decorView = getWindow().getDecorView();

		mainContainer = (RelativeLayout) findViewById(R.id.main_container);

		// These preferences supply the login status and login type read below.
		prefs = getSharedPreferences("com.norvivio.smartvision.app.SMARTVISIONMOBILE_SHARED_PREFS",
				Context.MODE_PRIVATE);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setIcon(android.R.color.transparent);

		// Setup the loading dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Loading...");
		builder.setCancelable(false);
		alertDialog = builder.create();
		// Because the dialog cannot be cancelled, it stays up until onPrepared, the player's error
		// listener or the catch in loadStreamVideo dismisses it.
		alertDialog.show();

		// Setup the periodic login check
		loginStatus = prefs.getInt("LOGIN_STATUS", Util.LOGIN_STATUS_LOGGEDOUT);
		loginType = prefs.getInt("LOGIN_TYPE", Util.LOGIN_TYPE_NONE);
		// The login fields are read only here; onPause, onResume and onDestroy test the same
		// values to decide whether to touch multiLoginUtil.
		if (loginStatus == Util.LOGIN_STATUS_LOGGEDIN && loginType == Util.LOGIN_TYPE_ACCOUNT) {

			multiLoginUtil = new MultiLoginUtil(this);

			multiLoginUtil.setupMultipleLogin();
			multiLoginUtil.startMultiLoginCheck();
		}

		Bundle currentBundle = getIntent().getBundleExtra("bundle");
		// The intent must carry a Bundle under "bundle" holding the VOD parcel under
		// "tvshow_parcel"; without them this line throws and nothing below runs.
		final VOD currentVod = currentBundle.getParcelable("tvshow_parcel");

		String media_url = getResources().getString(R.string.base_url) + 
				"gettvshow_json_n.php?tvshowID=" + currentVod.getVodId() + "&isMobile=1";
		// onPostExecute is posted to the main thread, so it cannot run before onCreate returns;
		// videoView and controller are therefore assigned by the time the link arrives.
		new LoadURL().execute(media_url);

		getActionBar().setTitle(
				currentVod.getVodName());

		titleView = (TextView) findViewById(R.id.movieTitle);
		descriptionView = (TextView) findViewById(R.id.movieDescription);
		categoryView = (TextView) findViewById(R.id.movieCategory);
		videoView = (VideoView) findViewById(R.id.videoViewSmall);

		// Description and category are set only when the inflated layout contains the title view.
		if (titleView != null) {
			titleView.setText(currentVod.getVodName());
			descriptionView.setText(currentVod.getVodDescription());
			categoryView.setText(currentVod.getVodCategoryTitle());

		}

		// The controller is attached here and anchored again in loadStreamVideo once the URI is
		// set.
		controller = new CustomMediaController(VodDetailsActivity.this, CustomMediaController.PLAYER_VOD);
		controller.setAnchorView(videoView);
		controller.setMediaPlayer(videoView);

		/*ADMOB START*/

		  mAdViewBottom = (AdView) findViewById(R.id.gad_bottom);
			
			// The ad loads only when the current layout contains the bottom ad view.
			if (mAdViewBottom != null) { 
				    AdRequest adRequestBottom = new AdRequest.Builder()
				        .build();
					mAdViewBottom.loadAd(adRequestBottom);
					mAdViewBottom.setVisibility(View.VISIBLE);
				} 

		// A screen that starts in landscape gets no configuration change, so the fullscreen layout
		// is applied here.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Logger.d(TAG, "is in landscape");
			controller.setVideoState(CustomMediaController.VIDEO_FULLSCREEN);
			setFullscreenLayout();

		}
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item, including the action bar's up arrow, behaves like the back button.
		onBackPressed();
		return true;
	}

	private void setFullscreenLayout() {
		getActionBar().hide();
		mainContainer.setBackgroundColor(getResources().getColor(
				R.color.text_black));
		mAdViewBottom.setVisibility(View.INVISIBLE);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
		params.height = metrics.heightPixels;
		// The video is made wider than the screen by the title bar height and pushed down by half
		// the matching height share; for a 1920x1080 screen with a 112 px title bar, width becomes
		// 2032 and the top margin (112*1080/1920)/2 = 63/2 = 31 px with integer division.
		params.width = metrics.widthPixels + this.getTitlebarHeight();
		// shift the video down to compensate for the widened width
		params.setMargins(0,
				((getTitlebarHeight() * metrics.heightPixels)
						/ metrics.widthPixels)
						/ 2, 0, 0);

		videoView.setLayoutParams(params);
		controller.setVideoState(CustomMediaController.VIDEO_FULLSCREEN);
	}

	private void setPortraitLayout() {
		getActionBar().show();
		// A zero value with the FLAG_FULLSCREEN mask clears that flag, bringing the status bar
		// back.
		getWindow().setFlags(0,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		mainContainer.setBackgroundColor(getResources().getColor(
				R.color.text_white));
		mAdViewBottom.setVisibility(View.VISIBLE);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
		params.width = metrics.widthPixels;
		// The portrait height is 240 density-independent pixels; at density 2.0 this gives 480 px.
		params.height = (int) (240 * metrics.density);

		params.setMargins(0, 0, 0, 0);

		Logger.i(TAG, params.height + " ");
		videoView.setLayoutParams(params);
		controller.setVideoState(CustomMediaController.VIDEO_NOT_FULLSCREEN);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Orientations other than landscape and portrait leave the layout as it is.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setFullscreenLayout();

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			setPortraitLayout();
		}

	}

	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	private void loadStreamVideo(String streamLink) {
		try {
			videoView.setVideoURI(Uri.parse(streamLink));
			videoView.setMediaController(controller);
			controller.setAnchorView(videoView);
			videoView.requestFocus();
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					// The controller is re-anchored whenever the stream reports a new video size,
					// so it stays attached to the resized view.
					mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {

						@Override
						public void onVideoSizeChanged(MediaPlayer mp,
								int width, int height) {
							controller.setAnchorView(videoView);

						}
					});

					videoView.start();
					// The loading dialog closes 3 seconds after playback begins.
					dismissDialog(alertDialog);
				}
			});

			videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
							VodDetailsActivity.this);

					dialogBuilder.setMessage("Error loading video").setTitle(
							"Error");
					dialogBuilder
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											if (dialog != null) {
												dismissDialog(dialog);
											}
											Intent returnIntent = new Intent();
											setResult(RESULT_CANCELED,
													returnIntent);

											// The caller receives RESULT_CANCELED when playback
											// fails and the user confirms the error.
											finish();
										}
									});
					AlertDialog dialog = dialogBuilder.create();
					// The loading dialog is closed immediately here, unlike the delayed close
					// after a successful prepare.
					alertDialog.dismiss();
					dialog.show();
					// Returning true marks the error as handled, so the VideoView does not run its
					// own error handling.
					return true;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			// An exception while wiring the player closes the loading dialog at once, with no
			// error dialog shown.
			alertDialog.dismiss();
		}

	}


	/**
	 * Returns the distance between the top of the visible window frame and the top of the content
	 * view; with the frame top at 56 and the content top at 168 the result is 112.
	 */
	private int getTitlebarHeight() {
		Rect r = new Rect();
		decorView.getWindowVisibleDisplayFrame(r);
		int statusBarHeight = r.top;
		int contentViewTop = getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
		return contentViewTop - statusBarHeight;
	}

	/**
	 * Only the orientation is requested here; the matching layout is applied by
	 * onConfigurationChanged, or by onCreate if the activity starts again in landscape.
	 */
	public void toggleFullScreen(int state) {
		if (state == CustomMediaController.VIDEO_FULLSCREEN) {
			Logger.d(TAG, "changing to landscape orientation");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		videoView.stopPlayback();
		videoView = null;

		if (loginStatus == Util.LOGIN_STATUS_LOGGEDIN && loginType == Util.LOGIN_TYPE_ACCOUNT) {
			multiLoginUtil.stopMultiLoginCheck();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (loginStatus == Util.LOGIN_STATUS_LOGGEDIN && loginType == Util.LOGIN_TYPE_ACCOUNT) {
			multiLoginUtil.stopMultiLoginCheck();
			Logger.d(TAG, "Timer stopped");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (loginStatus == Util.LOGIN_STATUS_LOGGEDIN && loginType == Util.LOGIN_TYPE_ACCOUNT) {

			// The util is created here when onCreate did not create it, so onResume alone is
			// enough to start the check.
			if (multiLoginUtil == null) {
				multiLoginUtil = new MultiLoginUtil(this);

			}

			// Setup runs only when no timer exists yet, so repeated resumes do not set it up
			// twice.
			if (!multiLoginUtil.isTimerSet()) {
				multiLoginUtil.setupMultipleLogin();
			}

			multiLoginUtil.startMultiLoginCheck();
			Logger.d(TAG, "Timer re-started");
		}
	}

	/**
	 * new Handler() binds to the calling thread's looper; every caller here runs on the main
	 * thread, so the dismissal happens there 3000 ms later.
	 */
	private void dismissDialog(final AlertDialog dialog) {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				dialog.dismiss();

			}
		}, 3000);
	}
	
	private void dismissDialog(final DialogInterface dialog) {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				dialog.dismiss();

			}
		}, 3000);
	}



	/**
	 * Downloads the JSON at the given URL and starts playback of its link only when the "success"
	 * flag is true; parse errors are printed and nothing is played.
	 */
	private class VodLoaderTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			DownloadUtil dUtil = new DownloadUtil(params[0]);
			Logger.d(TAG, params[0]);
			return dUtil.downloadStringContent();
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				JSONObject root = new JSONObject(result);
				boolean success = root.getBoolean("success");
				if (success) {
					String link = root.getString("link");
					Logger.d(TAG, link);
					loadStreamVideo(link);
				}
			} catch (JSONException je) {
				je.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}


	/**
	 * Shared between LoadURL's steps: setVodLink writes tvUrl and serverType, and initVodPlay
	 * reads them to produce decryptedUrl and finalUrl.
	 */
	String tvUrl,genre,serverType;
	String decryptedUrl,finalUrl;
	private class LoadURL extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			DownloadUtil dUtil = new DownloadUtil(params[0]);
			return dUtil.downloadStringContent();
		}

		@Override
		protected void onPostExecute(String result) {
			Logger.d("VODDetailsActivityMovieLinkLoader", "reached async task");

			// setVodLink must run first because initVodPlay reads only the fields it sets.
			setVodLink(result);
			initVodPlay();

		}
		
		private void setVodLink(String jsonString) {
			try {
				JSONObject root = new JSONObject(jsonString);
				// "link" is read before "server_type", so a response missing only the server type
				// still sets tvUrl; any parse failure leaves both fields with their previous
				// values.
				VodDetailsActivity.this.tvUrl = root.getString("link");
				VodDetailsActivity.this.serverType = root.getString("server_type");
			} catch (JSONException e) {
				Logger.e("VODDetailsActivity", "JSON Exception " + e.getMessage());
			} catch (Exception e) {
				Logger.e("VODDetailsActivity", "Exceptiopn " + e.getMessage());
			}
		}
		
		private void initVodPlay() {

			// server type "1" delivers an encrypted link
			if ("1".equals(serverType)) {
				Mcrypt mCrypt = new Mcrypt();
				try {
					 decryptedUrl = new String( mCrypt.decrypt(tvUrl));
					// trim strips leading and trailing characters up to U+0020, including any NUL
					// padding left around the decrypted text.
					finalUrl = decryptedUrl.trim();
					
				} catch (Exception e) {
					// If decryption throws, finalUrl keeps whatever it held before.
					Logger.d("VODDetailsActivity", e.getMessage());
				}
				
			} else {
				finalUrl = tvUrl;	
			}

			Logger.e("final url", finalUrl + "");
			loadStreamVideo(finalUrl);

		}


	}

}
