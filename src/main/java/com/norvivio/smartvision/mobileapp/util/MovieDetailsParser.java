/*
 * Reads one movie from the first element of a JSON text's "movie" array into the Movie created in
 * the constructor. It then starts loading the movie's picture through UrlImageViewHelper with the
 * stored context. parse fills that same Movie in place, so getMovie never returns null, even
 * before parse, but holds only the fields read so far. A missing or mistyped key stops the field
 * reads at that point and is logged.
 */
package com.norvivio.smartvision.mobileapp.util;

import android.content.Context;
import android.util.Log;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.norvivio.smartvision.mobileapp.entity.Movie;

import org.json.JSONArray;
import org.json.JSONObject;

public class MovieDetailsParser {

	// tag
	private static final String TAG = "com.newitventure.smartvision.movies.util";

	// json tags
	private static final String TAG_MOVIE_ID = "movie_id";
	private static final String TAG_MOVIE_NAME = "movie_name";
	private static final String TAG_MOVIE_DESC = "movie_desc";
	private static final String TAG_MOVIE_CAT_PARENT = "movie_cat_parent";
	private static final String TAG_MOVIE_CATEGORY_ID = "movie_category_id";
	private static final String TAG_MOVIE_URL = "movie_url";
	private static final String TAG_MOVIE_SERVER_TYPE = "movie_server_type";
	private static final String TAG_MOVIE_PICTURE = "movie_picture";
	private static final String TAG_MOVIE_STATUS = "movie_status";
	private static final String TAG_MOVIE_PRICE = "movie_price";

	// json string
	private String jsonString;

	// context
	private Context context;

	// movie instance
	private Movie movie;

	// constructor
	public MovieDetailsParser(String jsonString, Context context) {
		this.jsonString = jsonString;
		this.context = context;

		movie = new Movie();
	}

	public void parse() {
		try {
			JSONObject category = new JSONObject(jsonString);

			JSONArray categories = category.getJSONArray("movie");

			// Only the first element is used; an empty array throws and leaves the movie's fields
			// unset.
			JSONObject jsonObject = categories.getJSONObject(0);

			movie.setMovieId(jsonObject.getInt(TAG_MOVIE_ID));
			movie.setMovieName(jsonObject.getString(TAG_MOVIE_NAME));
			movie.setMovieDescription(jsonObject.getString(TAG_MOVIE_DESC));
			movie.setMovieCategoryParentId(jsonObject
					.getInt(TAG_MOVIE_CAT_PARENT));
			movie.setMovieCategoryId(jsonObject.getInt(TAG_MOVIE_CATEGORY_ID));
			movie.setMovieUrlString(jsonObject.getString(TAG_MOVIE_URL));
			movie.setMovieServerType(jsonObject.getInt(TAG_MOVIE_SERVER_TYPE));
			movie.setMoviePictureLinkString(jsonObject
					.getString(TAG_MOVIE_PICTURE));
			movie.setMovieStatus(jsonObject.getInt(TAG_MOVIE_STATUS));
			// The price is read as text, so a numeric 5 is stored as "5".
			movie.setMoviePrice(jsonObject.getString(TAG_MOVIE_PRICE));

			// pre-load the picture into the image cache
			try {
				// This runs only after every field is set and has its own catch, so a failed
				// picture load is logged without losing the parsed movie.
				UrlImageViewHelper.loadUrlDrawable(context,
						jsonObject.getString(TAG_MOVIE_PICTURE));
			} catch (Exception e) {
				Log.e(TAG,
						"Could not pre-load drawable "
								+ jsonObject.getString(TAG_MOVIE_PICTURE));
			}

		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}

	}

	public Movie getMovie() {
		return movie;
	}
}
