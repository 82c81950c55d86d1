/*
 * Reads the first entry of a "group" array in a JSON text into a GroupData holding group, user and
 * logo details. Each constructor call replaces the static groupData with an empty object, and
 * parse fills that object in place. The getter and the static field therefore hold whatever the
 * most recently constructed parser holds. A failed key read stops parse and keeps the fields set
 * before it.
 */
package com.norvivio.smartvision.mobileapp.util;

import android.util.Log;

import com.norvivio.smartvision.mobileapp.entity.GroupData;

import org.json.JSONArray;
import org.json.JSONObject;

//TODO-----------------------------------------------------------------------------------------------
//TODO parse group data
//TODO-----------------------------------------------------------------------------------------------
public class GroupDataParser {

	private static final String TAG = "com.newitventure.worldondemand.util.GroupDataParser";

	private static final String GROUP_ID = "group_id";
	private static final String GROUP_NAME = "group_name";
	private static final String GROUP_DESC = "group_desc";
	private static final String SIGN_UP_DATE = "signup_date";
	private static final String USER_NAME = "username";
	private static final String PASSWORD = "old_password";
	private static final String USER_EMAIL = "user_email";
	private static final String GROUP_LOGO = "group_logo";
	private static final String DISPLAY_NAME = "display_name";
	private static final String USER_ID = "user_id";

	// group data instance object
	public static GroupData groupData;

	// json string
	private String jsonString;

	public GroupDataParser(String jsonString) {
		this.jsonString = jsonString;
		groupData = new GroupData();
	}

	public void parse() {

		try {
			// JSONObject
			JSONObject groupdata = new JSONObject(jsonString);
			JSONArray jsonArray = groupdata.getJSONArray("group");

			// Only index 0 is read; later entries are ignored, and an empty array throws and is
			// logged.
			JSONObject jsonObject = jsonArray.getJSONObject(0);

			// get Data
			groupData.setGroupId(jsonObject.getString(GROUP_ID));
			groupData.setGroupName(jsonObject.getString(GROUP_NAME));
			groupData.setGroupDescription(jsonObject.getString(GROUP_DESC));
			groupData.setSignUpDate(jsonObject.getString(SIGN_UP_DATE));
			groupData.setUserName(jsonObject.getString(USER_NAME));
			// The password value comes from the "old_password" key.
			groupData.setPassword(jsonObject.getString(PASSWORD));
			groupData.setUserEmail(jsonObject.getString(USER_EMAIL));

			groupData.setGroupLogoLink("http://"
					+ jsonObject.getString(GROUP_LOGO));

			groupData.setDisplayName(jsonObject.getString(DISPLAY_NAME));
			groupData.setUserId(jsonObject.getString(USER_ID));

		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, "Exception: " + e.getMessage());
		}
	}

	public GroupData getGroupData() {
		return groupData;
	}

}
