/*
 * Builds a movie detail screen from the Movie parcel in the intent and shows a non-cancelable
 * loading dialog while a LoadURL task fetches the stream details in the background. When the JSON
 * arrives, loadStreamVideo points the VideoView at the link. Its prepared callback starts playback
 * and closes the dialog three seconds later. A playback error swaps the dialog for an error dialog
 * whose OK button finishes the activity. Orientation drives the layout: onConfigurationChanged
 * switches between setFullscreenLayout and setPortraitLayout, and toggleFullScreen only requests
 * an orientation. The dialog, video view, controller and ad view are fields shared by these
 * callbacks.
 */
package com.norvivio.smartvision.mobileapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.norvivio.smartvision.mobileapp.entity.Movie;
import com.norvivio.smartvision.mobileapp.util.DownloadUtil;
import com.norvivio.smartvision.mobileapp.util.Logger;
import com.norvivio.smartvision.mobileapp.util.Mcrypt;

import org.json.JSONObject;

/**
 * Shows one movie passed in the launching intent, fetches its stream link and plays it inline in
 * portrait or full screen in landscape, like VodDetailsActivity does for a TV show.
 */
public class MovieDetailsActivity extends Activity {
	private static final String TAG = "MovieDetailsActivity";
	private RelativeLayout mainContainer;
	private CustomMediaController controller;
	private View decorView;
	private VideoView videoView;
	/**
	 * Created and shown in onCreate before LoadURL starts, then used by the prepared, error and
	 * LoadURL paths.
	 */
	private AlertDialog alertDialog;
	private AdView mAdViewBottom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.movie_details);

		decorView = getWindow().getDecorView();
		mainContainer = (RelativeLayout) findViewById(R.id.main_container);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setIcon(android.R.color.transparent);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Loading...");
		builder.setCancelable(false);
		alertDialog = builder.create();
		alertDialog.show();

		// The launching intent must carry a "bundle" extra holding "movie_parcel", as
		// MoviesListAdapter puts them; without them this line fails on a null.
		Movie currentMovie = getIntent().getBundleExtra("bundle").getParcelable("movie_parcel");

		// The query carries the movie id and isMobile=1. For id 42 the URL is base_url followed by
		// getmovie_json_n.php?movieID=42&isMobile=1.
		new LoadURL().execute(getResources().getString(R.string.base_url)
				+ "getmovie_json_n.php?movieID=" + currentMovie.getMovieId() + "&isMobile=1");

		getActionBar().setTitle(currentMovie.getMovieName());

		((TextView) findViewById(R.id.movieTitle)).setText(currentMovie.getMovieName());
		((TextView) findViewById(R.id.movieDescription)).setText(currentMovie.getMovieDescription());
		((TextView) findViewById(R.id.movieCategory)).setText(currentMovie.getMovieCategoryTitle());
		videoView = (VideoView) findViewById(R.id.videoViewSmall);

		controller = new CustomMediaController(this, CustomMediaController.PLAYER_MOVIES);
		controller.setAnchorView(videoView);
		controller.setMediaPlayer(videoView);

		mAdViewBottom = (AdView) findViewById(R.id.gad_bottom);
		mAdViewBottom.loadAd(new AdRequest.Builder().build());
		mAdViewBottom.setVisibility(View.VISIBLE);

		// A screen that starts in landscape gets no configuration change.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setFullscreenLayout();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		onBackPressed();
		return true;
	}

	/**
	 * Fills the display height and makes the width the display width plus the title bar height.
	 * The top margin is half the title bar height scaled by height over width, using integer
	 * division. On a 1920x1080 landscape display with a 75 pixel bar: width 1995, height 1080,
	 * margin (75*1080/1920)/2 = 42/2 = 21.
	 */
	private void setFullscreenLayout() {
		getActionBar().hide();
		mainContainer.setBackgroundColor(getResources().getColor(R.color.text_black));
		mAdViewBottom.setVisibility(View.INVISIBLE);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
		params.height = metrics.heightPixels;
		params.width = metrics.widthPixels + getTitlebarHeight();
		params.setMargins(0, ((getTitlebarHeight() * metrics.heightPixels) / metrics.widthPixels) / 2, 0, 0);
		videoView.setLayoutParams(params);
		controller.setVideoState(CustomMediaController.VIDEO_FULLSCREEN);
	}

	/**
	 * Restores the action bar, clears FLAG_FULLSCREEN, sets a white background and shows the ad.
	 * The video is sized to full display width and 240 dp high, converted by density; density 2.0
	 * gives 480 pixels.
	 */
	private void setPortraitLayout() {
		getActionBar().show();
		getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mainContainer.setBackgroundColor(getResources().getColor(R.color.text_white));
		mAdViewBottom.setVisibility(View.VISIBLE);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
		params.width = metrics.widthPixels;
		params.height = (int) (240 * metrics.density);
		params.setMargins(0, 0, 0, 0);
		videoView.setLayoutParams(params);
		controller.setVideoState(CustomMediaController.VIDEO_NOT_FULLSCREEN);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setFullscreenLayout();
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			setPortraitLayout();
		}
	}

	/**
	 * Runs from onPostExecute on the main thread. Playback starts only in onPrepared, and the
	 * loading dialog stays up until three seconds after that.
	 */
	private void loadStreamVideo(String streamLink) {
		videoView.setVideoURI(Uri.parse(streamLink));
		videoView.setMediaController(controller);
		controller.setAnchorView(videoView);
		videoView.requestFocus();
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				videoView.start();
				dismissDialog(alertDialog);
			}
		});

		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Returning true marks the error handled, so VideoView shows no error dialog of
				// its own. The loading dialog closes at once. OK sets RESULT_CANCELED and
				// finishes; the error dialog itself goes through the three-second dismissDialog.
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MovieDetailsActivity.this);
				dialogBuilder.setMessage("Error loading video").setTitle("Error");
				dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dismissDialog(dialog);
						setResult(RESULT_CANCELED, new Intent());
						finish();
					}
				});
				alertDialog.dismiss();
				dialogBuilder.create().show();
				return true;
			}
		});
	}

	/**
	 * The gap between the content view's top and the visible frame's top, which is the bar area
	 * above the content; it is zero when content starts at the frame top.
	 */
	private int getTitlebarHeight() {
		Rect r = new Rect();
		decorView.getWindowVisibleDisplayFrame(r);
		return getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop() - r.top;
	}

	/**
	 * VIDEO_FULLSCREEN requests landscape; any other value portrait. The layout follows from the
	 * configuration change.
	 */
	public void toggleFullScreen(int state) {
		setRequestedOrientation(state == CustomMediaController.VIDEO_FULLSCREEN
				? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the stream so playback does not continue after the screen is destroyed.
		videoView.stopPlayback();
	}

	/**
	 * The Handler is bound to the calling thread's looper, so the dismissal runs there 3000 ms
	 * later.
	 */
	private void dismissDialog(final DialogInterface dialog) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
			}
		}, 3000);
	}

	/**
	 * Fetches the movie's link; a server_type "1" link is decrypted with Mcrypt before it plays.
	 */
	private class LoadURL extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// Runs off the main thread and hands the downloaded text to onPostExecute unchanged.
			return new DownloadUtil(params[0]).downloadStringContent();
		}

		@Override
		protected void onPostExecute(String result) {
			// Bad or null JSON, a missing "link" or "server_type" key, or a decryption failure is
			// logged and only closes the loading dialog. The details stay on screen with no video.
			try {
				JSONObject root = new JSONObject(result);
				String link = root.getString("link");
				// Only a server_type equal to the string "1" is decrypted, and the decrypted text
				// is trimmed of surrounding whitespace before use.
				if ("1".equals(root.getString("server_type")))
					link = new String(new Mcrypt().decrypt(link)).trim();
				loadStreamVideo(link);
			} catch (Exception e) {
				Logger.e(TAG, "Exception " + e.getMessage());
				alertDialog.dismiss();
			}
		}
	}
}
