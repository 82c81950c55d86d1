/*
 * Parses the "category" array of a JSON text into MovieCategoryChild objects, each holding a
 * parent id and a category name. The list is created in the constructor and again at the start of
 * parse. Because of that, the getter never returns null, and each parse starts from an empty list.
 */
package com.norvivio.smartvision.mobileapp.util;

import com.norvivio.smartvision.mobileapp.entity.MovieCategoryChild;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

//TODO-----------------------------------------------------------------------------------------------------------
//TODO movie category child parser
//TODO-----------------------------------------------------------------------------------------------------------
public class MovieChildParser {

	private static final String PARENT_ID = "parent_id";
	private static final String CATEGORY_NAME = "category_name";

	//json string
	private String jsonString;
	
	//movie category list
	public ArrayList<MovieCategoryChild> movieCategoryChildList;
	
	//constructor
	public MovieChildParser(String jsonString) {
		this.jsonString=jsonString;
		movieCategoryChildList = new ArrayList<MovieCategoryChild>();
	}
	
	//parse logic
	public void parse() {
		
		//intantiate the list
		movieCategoryChildList = new ArrayList<MovieCategoryChild>();
		
		try{
			//JSONObject
			JSONObject jsonObject = new JSONObject(jsonString);
			
			JSONArray jsonArray = jsonObject.getJSONArray("category");
			
			for(int i=0; i< jsonArray.length(); i++) {
				JSONObject movieCategories = jsonArray.getJSONObject(i); 
				
				MovieCategoryChild movieCategoryChild = new MovieCategoryChild();
				//set json tags in object
				movieCategoryChild.setParentId(movieCategories.getInt(PARENT_ID));
				movieCategoryChild.setCategoryName(movieCategories.getString(CATEGORY_NAME));
				
				//add in list
				movieCategoryChildList.add(movieCategoryChild);
				
			}
			
		}catch(Exception e) {
			// Errors only go to the stack trace output, not to Log. Entries read before the
			// failure remain in the list.
			e.printStackTrace();
		}
	}
	
	//get the category child list
	public ArrayList<MovieCategoryChild> getMovieCategoryChildList () {
		// Returns the current list object. A later parse swaps in a new list rather than clearing
		// this one, so a reference taken earlier keeps the old entries.
		return movieCategoryChildList;
	}
	
}
