/*
 * Turns a JSON reply into movies grouped by category name. setMovieCategories must be called
 * before parse, which looks up each category's id as a key of the "movie_categories" object and
 * builds one list per category name. getContent then gives the map from name to movies, and
 * getGenreHavingContent gives the names that had a key, in the order of the given categories.
 * Items missing a field are dropped because getMovie returns null for them. A failure is logged,
 * and whatever was built before it stays.
 */
package com.norvivio.smartvision.mobileapp.util;

import android.content.Context;
import android.util.Log;

import com.norvivio.smartvision.mobileapp.entity.Movie;
import com.norvivio.smartvision.mobileapp.entity.MovieCategory;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Groups the movies of "movie_categories" by the names of the categories given to
 * setMovieCategories, in their order.
 */
public class MovieParser {
    protected String jsonString;
    protected ArrayList<MovieCategory> movieCategories;
    private HashMap<String, ArrayList<Movie>> genreAndContent;
    /**
     * Filled in the order the categories were given; it is created once in the constructor and not
     * cleared by parse, so a second parse adds the names again.
     */
    private ArrayList<String> genreHavingContent;
    protected Context context;
    private static final String TAG = "MovieParser";

    public MovieParser(String jsonString, Context context) {
        this.jsonString = jsonString;
        this.context = context;
        genreHavingContent = new ArrayList<String>();
    }

    public void setMovieCategories(ArrayList<MovieCategory> movieCategories) {
        this.movieCategories = movieCategories;
    }

    public void parse() {
        try {
            JSONObject movieNode = new JSONObject(this.jsonString).getJSONObject("movie_categories");
            // Created only after "movie_categories" is found, so when the reply lacks that object
            // getContent returns null.
            genreAndContent = new HashMap<String, ArrayList<Movie>>();

            for (MovieCategory movieCategory : movieCategories) {
                // The JSON keys are category ids as strings: id 7 is looked up as "7".
                String key = movieCategory.getCategoryId() + "";
                // A category without a key gets no entry in either the map or the name list.
                if (movieNode.has(key)) {
                    ArrayList<Movie> moviesUnderGenre = new ArrayList<Movie>();
                    JSONArray itemsArray = movieNode.getJSONArray(key);

                    for (int j = 0; j < itemsArray.length(); j++) {
                        Movie movie = getMovie(itemsArray.getJSONObject(j));
                        // A malformed item is skipped, and the rest of its category still loads.
                        if (movie == null)
                            continue;
                        movie.setMovieCategoryTitle(movieCategory.getCategoryName());
                        moviesUnderGenre.add(movie);
                    }
                    // Keyed by name, so two categories sharing a name leave only the later list in
                    // the map, while the name list holds the name twice.
                    genreAndContent.put(movieCategory.getCategoryName(), moviesUnderGenre);
                    genreHavingContent.add(movieCategory.getCategoryName());
                }
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Each field is read with a getter that throws when the field is missing or mistyped, so the
     * first bad field makes this return null rather than a partial movie.
     */
    protected Movie getMovie(JSONObject item) {
        Movie movie = new Movie();

        try {
            movie.setMovieId(item.getInt("movie_id"));
            movie.setMovieName(item.getString("movie_name"));
            movie.setMovieDescription(item.getString("movie_desc"));
            movie.setMovieCategoryParentId(item.getInt("movie_cat_parent"));
            movie.setMovieCategoryId(item.getInt("movie_category_id"));
            movie.setMovieUrlString(item.getString("movie_url"));
            movie.setMovieServerType(item.getInt("movie_server_type"));
            movie.setMoviePictureLinkString(item.getString("movie_picture"));
            movie.setMovieStatus(item.getInt("movie_status"));
            movie.setMoviePrice(item.getString("movie_price"));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return null;
        }

        return movie;
    }

    public HashMap<String, ArrayList<Movie>> getContent() {
        return genreAndContent;
    }

    public ArrayList<String> getGenreHavingContent() {
        return genreHavingContent;
    }
}
