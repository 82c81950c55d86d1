/*
 * Parses the "movie_categories" array of a JSON text into MovieCategory objects built from each
 * element's "name" and "id". parse replaces the list on each call, so getMovieCategories returns
 * null until parse has run. A failing element ends the loop, keeps the earlier categories and logs
 * the error.
 */
package com.norvivio.smartvision.mobileapp.util;

import android.util.Log;

import com.norvivio.smartvision.mobileapp.entity.MovieCategory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

//TODO-----------------------------------------------------------------------------------------------
//TODO parse movie category
//TODO-----------------------------------------------------------------------------------------------
public class MovieCategoryParser {

	private static final String CATEGORY_JSON_ID = "id";
	private static final String CATEGORY_JSON_NAME = "name";
	
	//json string
	private String jsonString;
	
	//movie category
	private ArrayList<MovieCategory> movieCategories;
	
	public MovieCategoryParser(String jsonString){
		this.jsonString = jsonString;
	}
	
	private static final String TAG = "com.newitventure.smartvision.movies.util.MovieCategoryParser";
	
	public void parse() {
		
		//instantiate array list
		movieCategories = new ArrayList<MovieCategory>();

		try {
		
			JSONObject BigJson = new JSONObject(jsonString);
			
			JSONArray jsonArray = BigJson.getJSONArray("movie_categories");
			
			for(int i=0; i<jsonArray.length(); i++) {
				
				JSONObject j = jsonArray.getJSONObject(i);
				
				// The constructor takes the name first and the id second.
				MovieCategory movieCategory = new MovieCategory(j.getString(CATEGORY_JSON_NAME), j.getInt(CATEGORY_JSON_ID));
				
				movieCategories.add(movieCategory);
			}
			
			
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		
	}
	
	public ArrayList<MovieCategory> getMovieCategories() {
		return this.movieCategories;
	}
	
}
