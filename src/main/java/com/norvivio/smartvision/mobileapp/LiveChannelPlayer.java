/*
 * Plays a single live channel in a VideoView with a standard MediaController. onCreate reads the
 * Channel from the intent bundle and starts a LoadURL task that downloads JSON from
 * getchannel_json.php. The task stores link and server_type in fields, decrypts the link when
 * server_type is "1", and passes the result to loadStreamVideo. A loading dialog stays up until
 * the stream prepares or fails, and an error dialog ends the activity with RESULT_CANCELED. An
 * account login runs the multi-login check from onResume until onPause.
 */
package com.norvivio.smartvision.mobileapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.MediaController;
import android.widget.VideoView;

import com.google.android.gms.ads.InterstitialAd;
import com.norvivio.smartvision.mobileapp.entity.Channel;
import com.norvivio.smartvision.mobileapp.util.DownloadUtil;
import com.norvivio.smartvision.mobileapp.util.Logger;
import com.norvivio.smartvision.mobileapp.util.Mcrypt;
import com.norvivio.smartvision.mobileapp.util.MultiLoginUtil;
import com.norvivio.smartvision.mobileapp.util.Util;
import com.norvivio.smartvision.mobileapp.util.UtilsIpMac;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveChannelPlayer extends Activity {

    private static final String tag = "LiveChannelPlayer";

    private VideoView videoView;

    private AlertDialog alertDialog;

    private int loginType;
    private int loginStatus;
    private MultiLoginUtil multiLoginUtil;
    private SharedPreferences prefs;
    
    private InterstitialAd interstitial;
    public static final String CURRENT_CHANNEL="selected_channel";

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livetv_player);

        prefs = getSharedPreferences("com.norvivio.smartvision.app.SMARTVISIONMOBILE_SHARED_PREFS", MODE_PRIVATE);
        loginStatus = prefs.getInt("LOGIN_STATUS", Util.LOGIN_STATUS_LOGGEDOUT);
        loginType = prefs.getInt("LOGIN_TYPE", Util.LOGIN_TYPE_NONE);

        Intent i = getIntent();
        Bundle bundle = i.getBundleExtra("bundle");
        // The intent needs a "bundle" extra holding a Channel under "channel_parcel"; without it
        // onCreate fails on the getChannelId call below.
        Channel currentChannel = bundle.getParcelable("channel_parcel");

        String channelLinkUrl = Util.getBaseUrl()+"getchannel_json.php?";
        // Unlike the details screen, this request has no isMobile parameter, for example
        // channelID=12&ip_address=<device ip>. The task is started before alertDialog and
        // videoView are assigned; this works because onPostExecute is posted to the main thread
        // and cannot run until onCreate returns.
        new LoadURL().execute(channelLinkUrl+"channelID="+currentChannel.getChannelId()+"&ip_address="+UtilsIpMac.getIpAddress());

        // added alert dialogs
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Loading...");
        builder.setCancelable(false);
        alertDialog = builder.create();

        alertDialog.show();

        videoView = (VideoView) findViewById(R.id.liveVideoView);
    	}

	public void displayInterstitial()
			{
		// Shows the interstitial only once it has finished loading; otherwise it does nothing.
		if (interstitial.isLoaded())
			{
			interstitial.show();
			}
	}

	/**
	 * The alertDialog parameter hides the field of the same name; the only caller passes that
	 * field, so both refer to one dialog.
	 */
	private void loadStreamVideo(String streamLink, final AlertDialog alertDialog) {
		try {
			// A new controller is built for each stream and anchored to the VideoView.
			MediaController controller = new MediaController(this);
			controller.setAnchorView(videoView);
			controller.setMediaPlayer(videoView);
			//playback to videoview
			videoView.setVideoURI(Uri.parse(streamLink));
			//assign the controller to displayview
			videoView.setMediaController(controller);
			videoView.requestFocus();

			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
				{

				@Override
				public void onPrepared(MediaPlayer mp)
					{
					videoView.start();
					// The loading dialog closes as soon as playback starts, with no delay.
					alertDialog.dismiss();
					}
				});

			videoView.setOnErrorListener(new MediaPlayer.OnErrorListener()
				{
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(LiveChannelPlayer.this);
					dialogBuilder.setMessage("Error loading video").setTitle("Error");
					dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							if (dialog != null) {
								dialog.dismiss();
							}

							Intent returnIntent = new Intent();
							setResult(RESULT_CANCELED, returnIntent);
							// The caller receives RESULT_CANCELED with an empty intent once the
							// user confirms the error.
							finish();
						}
					});

					AlertDialog dialog = dialogBuilder.create();

					dialog.show();
					// The error dialog is shown first, and the loading dialog is then closed.
					alertDialog.dismiss();

					return true;
				}
			});


		}
		catch(Exception e)
		{
			e.printStackTrace();
			// A setup failure only logs and closes the loading dialog, leaving the activity open
			// with no stream.
			alertDialog.dismiss();
		}
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // multi login
        if(loginStatus==Util.LOGIN_STATUS_LOGGEDIN && loginType==Util.LOGIN_TYPE_ACCOUNT){
            multiLoginUtil.stopMultiLoginCheck();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //stop timer
        if(loginStatus==Util.LOGIN_STATUS_LOGGEDIN && loginType==Util.LOGIN_TYPE_ACCOUNT) {
            multiLoginUtil.stopMultiLoginCheck();
            Logger.d(tag, "Timer stopped");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(loginStatus==Util.LOGIN_STATUS_LOGGEDIN && loginType==Util.LOGIN_TYPE_ACCOUNT) {
            if(multiLoginUtil==null) {
                multiLoginUtil = new MultiLoginUtil(this);
            }
            // Setup runs once for each MultiLoginUtil instance, and the check then starts; onPause
            // stops it, so the check runs only while this activity is visible.
            if(!multiLoginUtil.isTimerSet())
                multiLoginUtil.setupMultipleLogin();
            multiLoginUtil.startMultiLoginCheck();
            Logger.d(tag, "Timer re-started");
        }
    }

	@Override
	public void onBackPressed()
			{
		super.onBackPressed();
			}

    /**
     * State shared between LoadURL callbacks: setMovieLink writes tvUrl and serverType, and
     * initMoviePlay reads them; fields that fail to parse keep their earlier values.
     */
    String tvUrl;
    String serverType;

    String decryptedUrl;
    String finalUrl;
    String genre;

    /**
     * Runs one download per instance; onPostExecute runs on the UI thread, so it can start
     * playback and use the dialog.
     */
    private class LoadURL extends AsyncTask<String ,Void, String>
    {

        @Override
        protected String doInBackground(String... params) {

            DownloadUtil dUtil = new DownloadUtil(params[0]);
            return dUtil.downloadStringContent();
        }

        @Override
        protected void onPostExecute(String result)
        {
            //just used for initialization of movie link to be hit:
            Log.d(tag+".MovieLinkLoader", "reached async task");
            // setMovieLink must run first, because it fills tvUrl and serverType before
            // initMoviePlay reads them.
            setMovieLink(result);
            initMoviePlay();
        }

        private void setMovieLink(String jsonString)
        {
            try {

                JSONObject root = new JSONObject(jsonString);

                // If "link" is missing, both fields keep their old values; if only server_type is
                // missing, tvUrl updates and serverType does not.
                tvUrl = root.getString("link");
                serverType = root.getString("server_type");

            }

            catch (JSONException e) {
                Log.e(tag, "JSON Exception "+e.getMessage());

            }
            catch (Exception e)
            {
                Log.e(tag, "Exceptiopn "+e.getMessage());
            }
        }

        private void initMoviePlay()
        {
            // Server type "1" sends the link through Mcrypt.decrypt and trims the result; any
            // other value, or none when the link could not be read, plays the link unchanged. A
            // decryption exception leaves finalUrl as it was.
            if("1".equals(serverType)) {
                Mcrypt mCrypt = new Mcrypt();
                try {
                    decryptedUrl = new String(mCrypt.decrypt(tvUrl));
                    finalUrl = decryptedUrl.trim();
                } catch (Exception e) {
                    Log.d(tag, e.getMessage());
                }
            }else{
                finalUrl = tvUrl;
            }
			Log.e("final url", finalUrl+"");
            // Playback is attempted whatever the channel's mobile flag, because this screen makes
            // no mobile check.
            loadStreamVideo(finalUrl, alertDialog);
        }
    }
}
