package com.norvivio.smartvision.mobileapp;

import android.app.Activity;

/**
 * Holds YoutubeItem, the video entry that VideoArrayAdapter shows. No screen opens this activity.
 */
public class MainVideoActivity extends Activity {

	public static class YoutubeItem {
		private String title;
		private String thumbUrl;

		public YoutubeItem(String title, String thumbUrl) {
			this.title = title;
			this.thumbUrl = thumbUrl;
		}

		public String getTitle() {
			return title;
		}

		public String getThumbUrl() {
			return thumbUrl;
		}

		public String toString() {
			return "YoutubeItem[" + title + "]";
		}
	}
}
