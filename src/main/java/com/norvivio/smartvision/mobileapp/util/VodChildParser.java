/*
 * Parses a JSON object's "category" array into a list of VodCategoryChild, reading parent_id as an
 * int and category_name as a string for each element. The constructor only stores the text, so
 * parse must run before getVodCategoryChildList returns anything.
 */
package com.norvivio.smartvision.mobileapp.util;

import com.norvivio.smartvision.mobileapp.entity.VodCategoryChild;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VodChildParser {
	private String jsonString;
	public ArrayList<VodCategoryChild> vodCategoryChildList;
	
	private static final String PARENT_ID = "parent_id";
	private static final String CATEGORY_NAME = "category_name";
	
	public VodChildParser(String jsonString) {
		this.jsonString = jsonString;
		vodCategoryChildList = new ArrayList<VodCategoryChild>();
	}
	
	public void parse() {
		// The list is recreated each time so that repeated parse calls do not accumulate entries.
		vodCategoryChildList = new ArrayList<VodCategoryChild>();
		
		// On any parse error the items added before the failing element stay in the list and the
		// rest are dropped.
		try {
			JSONObject parentObj = new JSONObject(jsonString);
			
			JSONArray jsonArray = parentObj.getJSONArray("category");		
			
			int lengthForLoop = jsonArray.length();			
			
			JSONObject jsonObj;
			VodCategoryChild vodCategoryChild;			
			
			for (int i = 0; i < lengthForLoop; i++) {
				jsonObj = jsonArray.getJSONObject(i);
				vodCategoryChild = new VodCategoryChild();
				
				vodCategoryChild.setParentId(jsonObj.getInt(PARENT_ID));
				vodCategoryChild.setCategoryName(jsonObj.getString(CATEGORY_NAME));				
				
				vodCategoryChildList.add(vodCategoryChild);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public ArrayList<VodCategoryChild> getVodCategoryChildList() {
		return vodCategoryChildList;
	}

}
