/*
 * Extends the standard media controller with a fullscreen toggle button pinned to the top-right
 * corner once the anchor view is set. Each click flips videoState between 0 and 1 and passes the
 * new state to the hosting activity's toggleFullScreen. The host is chosen by the player type
 * given to the constructor, and the click then swaps the button icon. setVideoState lets the host
 * push a state back so the icon matches it.
 */
package com.norvivio.smartvision.mobileapp;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.MediaController;

public class CustomMediaController extends MediaController {
	
		private ImageButton customButton;
		/**
		 * Holds VIDEO_FULLSCREEN or VIDEO_NOT_FULLSCREEN and starts as not fullscreen.
		 */
		private int videoState;
		private Context context;
		public static final int VIDEO_FULLSCREEN = 1;
		public static final int VIDEO_NOT_FULLSCREEN = 0;
		/**
		 * One of the PLAYER_ constants; any value other than PLAYER_LIVE_TV or PLAYER_MOVIES is
		 * handled as VOD.
		 */
		private int player;
		public static final int PLAYER_MOVIES = 501;
		public static final int PLAYER_LIVE_TV = 502;
		public static final int PLAYER_VOD = 503;
		private static final String TAG = "CustomMediaController";
		
		public CustomMediaController(Context context, int player) {
			super(context);
			this.context = context;
			this.player	= player;
			this.videoState = VIDEO_NOT_FULLSCREEN;
		}
		
		@Override
		public void setAnchorView(View view) {
		    super.setAnchorView(view);

		    // FrameLayout.LayoutParams takes pixels, so the 44x44 size and the 10 right and 40 top
		    // margins are not scaled by screen density.
		    FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(44,44);

		    frameParams.gravity = Gravity.TOP|Gravity.RIGHT;
		    frameParams.rightMargin = 10;
		    frameParams.topMargin = 40;
		    
		    // customButton is created here, so setAnchorView must run before setVideoState, which
		    // uses it.
		    View customView = makeCustomView();

		    addView(customView, frameParams);
		}
		
		private View makeCustomView() {
		    customButton = new ImageButton(context);
		    customButton.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
		   	customButton.setImageResource(R.drawable.fullscreen);
		    customButton.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		            Log.d(TAG, "should switch to fullscreen");
		            // 1 - state maps 0 to 1 and 1 to 0, which holds only while videoState keeps
		            // one of those two values.
		            videoState = 1-videoState;
		            // The constructor's context must be the activity that matches player;
		            // otherwise the cast throws ClassCastException.
		            if (player == PLAYER_LIVE_TV){
		            	((LiveChannelDetailsActivity) context).toggleFullScreen(videoState);
		            }else if (player == PLAYER_MOVIES){
		            	((MovieDetailsActivity) context).toggleFullScreen(videoState);
		            } else {
		            	((VodDetailsActivity) context).toggleFullScreen(videoState);
		            }
		            
		            if (videoState == VIDEO_FULLSCREEN){
	                customButton.setImageResource(R.drawable.normal_screen);
		            }else {
		                customButton.setImageResource(R.drawable.fullscreen);
		            }
		        }
		    });

		    return customButton;
		}
		
		/**
		 * Unlike a click, this only stores the state and updates the icon without calling
		 * toggleFullScreen. It needs setAnchorView to have run first, because customButton is null
		 * until then.
		 */
		public void setVideoState(int state){
			this.videoState = state;
            if (videoState == VIDEO_FULLSCREEN){
                customButton.setImageResource(R.drawable.normal_screen);
            }else {
                customButton.setImageResource(R.drawable.fullscreen);
            }            
		}
}
