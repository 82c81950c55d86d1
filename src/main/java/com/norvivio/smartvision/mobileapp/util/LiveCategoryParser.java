package com.norvivio.smartvision.mobileapp.util;

import android.util.Log;

import com.norvivio.smartvision.mobileapp.entity.LiveCategory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//TODO--------------------------------------------------------------------------------------------------
//TODO parse live channel category JSON string
//TODO--------------------------------------------------------------------------------------------------
public class LiveCategoryParser {

	// tag
	private static final String TAG = "LiveCategory";

	// json tags
	private static final String CATEGORY_ID = "category_id";
	private static final String CATEGORY_NAME = "category_name";
	private static final String CATEGORY_PREFIX = "category_prefix";

	// json string
	private String jsonString;
	
	//category list
	private ArrayList<LiveCategory> categoryList;
	
	//constructor
	public LiveCategoryParser(String jsonString) {
		this.jsonString = jsonString;
	}
	
	//TODO-----------------------------------------------------------------------
	//parse logic
	public void parse() {
		
		//instantiate array list
		categoryList = new ArrayList<LiveCategory>();
		
		// A new list is made on every call, so a re-parse drops earlier results. Failures are only
		// logged. Categories added before the failing entry stay.
		try {
			
			//json object
			JSONObject jsonObject = new JSONObject(jsonString);
			
			//json array of categories
			JSONArray categories = jsonObject.getJSONArray("categories");
			
			//get each category object
			for(int i=0; i< categories.length(); i++) {
				JSONObject category = categories.getJSONObject(i);
				
				//LiveCategory object
				LiveCategory liveCat = new LiveCategory();
				
				//set json tags in LiveCategory
				liveCat.setCategoryId(category.getInt(CATEGORY_ID));
				liveCat.setCategoryName(category.getString(CATEGORY_NAME));
				// "category_prefix" is required. A category missing it throws and ends the loop,
				// dropping it and every later one.
				liveCat.setCategoryPrefix(category.getString(CATEGORY_PREFIX));
				
				//add in array list
				categoryList.add(liveCat);				
			}
			
		} 
		//json exception
		catch (JSONException je) {
			Log.e(TAG, "JSONException: " + je.getMessage());
			je.printStackTrace();
		}
		//generic exception 
		catch(Exception e) {
			Log.e(TAG, "Exception: " + e.getMessage());
			e.printStackTrace();
		}
	}
	
	//get the category list
	public ArrayList<LiveCategory> getCategoryList() {
		// Null until parse has run.
		return this.categoryList;
	}

}
