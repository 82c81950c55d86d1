package com.norvivio.smartvision.mobileapp.util;

import android.content.Context;

import com.norvivio.smartvision.mobileapp.entity.Content;

/**
 * Callback fired when a content item is selected, with the user's login status.
 */
public interface ContentSelectionResponder {

	public void onContentSelected(Content content, Context context, int loginStatus);
	
}
