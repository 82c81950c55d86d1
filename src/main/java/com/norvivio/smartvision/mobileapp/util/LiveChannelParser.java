/*
 * Parses the "channels" array of a JSON text into LiveChannel objects carrying id, title, logo and
 * language. parse makes a new list on each call, so getChannelList returns null before the first
 * parse and only the latest results after it. A bad element stops the loop there. Channels read
 * before it stay in the list, and the error is logged along with its stack trace.
 */
package com.norvivio.smartvision.mobileapp.util;

import android.util.Log;

import com.norvivio.smartvision.mobileapp.entity.LiveChannel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//TODO-------------------------------------------------------------------------------------------------
//TODO JSON parser for live channels
//TODO-------------------------------------------------------------------------------------------------
public class LiveChannelParser {
	
		//tag
		private static final String TAG = "LiveChannelParser";
	
		//json tags
		private static final String CHANNEL_ID = "id";
		private static final String CHANNEL_NAME = "title";
		private static final String CHANNEL_LOGO = "logo";
		private static final String CHANNEL_LANG = "lang";
		
		//json string
		private String jsonString;
		
		//channel list
		private ArrayList<LiveChannel> channelList;
		
		//constructor
		public LiveChannelParser(String jsonString) {
			this.jsonString = jsonString;
		}
		
		//TODO----------------------------------------------------------------------
		//parse logic
		public void parse() {
			
			//instantiate channel list
			channelList = new ArrayList<LiveChannel>();
			
			try {
				
				//JSON Object
				JSONObject jsonObject = new JSONObject(jsonString);
				
				//JSONArray of channels
				JSONArray channels = jsonObject.getJSONArray("channels");
				
				for(int i=0; i<channels.length(); i++) {
					JSONObject channel = channels.getJSONObject(i);
					
					//LiveChannel object
					LiveChannel liveChannel = new LiveChannel();
					
					//set json tags
					liveChannel.setChannelId(channel.getInt(CHANNEL_ID));
					liveChannel.setChannelName(channel.getString(CHANNEL_NAME));
					// Spaces are escaped so the logo works as a URL: "my logo.png" becomes
					// "my%20logo.png". No other character is changed.
					liveChannel.setChannelLogo(channel.getString(CHANNEL_LOGO).replace(" ", "%20"));
					liveChannel.setChannelLang(channel.getString(CHANNEL_LANG));
					
					//add in list
					channelList.add(liveChannel);
				}
			} 
			//JSONException
			catch (JSONException je) {
				Log.e(TAG, "JSONException: " +  je.getMessage());
				je.printStackTrace();
			}
			//Exception
			catch(Exception e) { 
				Log.e(TAG, "Exception: " + e.getMessage());
				e.printStackTrace();
			}
		}
		
		//get the channel list
		public ArrayList<LiveChannel> getChannelList() {
			return this.channelList;
		}
	

}
