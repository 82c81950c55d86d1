/*
 * Shows the movies of one category, given by the int "id" argument, grouped by genre in a vertical
 * list. onCreateView puts up a loading dialog that the user cannot cancel. onActivityCreated
 * builds both URLs from the id and starts MoviesCategoryLoader, and its onPostExecute parses the
 * categories and starts MoviesContentLoader. That second task parses the movies with MovieParser,
 * binds them through MoviesListAdapter and closes the dialog. The loader field holds whichever
 * task was started last, so onDestroyView cancels the right one.
 */
package com.norvivio.smartvision.mobileapp.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norvivio.smartvision.mobileapp.MainActivity;
import com.norvivio.smartvision.mobileapp.R;
import com.norvivio.smartvision.mobileapp.adapter.MoviesListAdapter;
import com.norvivio.smartvision.mobileapp.entity.Movie;
import com.norvivio.smartvision.mobileapp.entity.MovieCategory;
import com.norvivio.smartvision.mobileapp.util.DownloadUtil;
import com.norvivio.smartvision.mobileapp.util.Logger;
import com.norvivio.smartvision.mobileapp.util.MovieCategoryParser;
import com.norvivio.smartvision.mobileapp.util.MovieParser;
import com.norvivio.smartvision.mobileapp.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class MoviesListFragment extends Fragment implements MoviesListAdapter.OnChannelItemSelectedListener {
	private static final String TAG = "LiveChannelFragment";
	private ListView vListView;
	private MoviesListAdapter adapter;

	private MainActivity mResponder;

	private SharedPreferences prefs;
	private int loginStatus;
	private int loginType;

	/**
	 * Both URLs are built in onActivityCreated from catId and read later by the loaders.
	 */
	String moviesContentLinkString, moviesCategoryLinkString;
	private ArrayList<String> categoryList;
	private int catId;

	AlertDialog alertDialog;
	/**
	 * Reassigned when the content download starts, so it tracks the stage that is currently
	 * running.
	 */
	private AsyncTask<String, Void, String> loader;

	Context con;

	public MoviesListFragment(Context con) {
		this.con=con;
	}

	public MoviesListFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// This non-cancelable dialog stays up until MoviesContentLoader or onDestroyView dismisses it.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("Loading Movies...");
		builder.setCancelable(false);
		alertDialog = builder.create();
		alertDialog.show();

		return inflater.inflate(R.layout.live_channel_vertical_list, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// getInt yields 0 when the arguments have no "id" key.
		catId=getArguments().getInt("id");

		Logger.d(TAG, "-->"+catId);



		mResponder = new MainActivity();
		// Example: with id 12, the URLs end in "movie_category_bk.php?catID=12" and
		// "movie_category_n.php?catID=12&isMobile=1".
		moviesCategoryLinkString=Util.getBaseUrl()+"movie_category_bk.php?catID="+catId;
		moviesContentLinkString=Util.getBaseUrl()+"movie_category_n.php?catID="+catId+"&isMobile=1";

		loader = new MoviesCategoryLoader().execute(new String[]{moviesCategoryLinkString});

		// The loader is started before this lookup, but its onPostExecute is posted to the UI
		// thread and so cannot run before this method returns.
		vListView = (ListView) getView().findViewById(R.id.live_channel_vertical_listview);

		// Row clicks are only logged here; the adapter reports item selections through the
		// listener interface.
		vListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView,
					android.view.View view, int position, long id) {
				Logger.d(TAG, "Position: " + position);

			}
		});
	}

	@Override
	public void onStart() {

		super.onStart();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// a load still running must not reach the adapter once the fragment has gone
		loader.cancel(true);
		// Also closes the loading dialog so that it does not outlive the view if loading never
		// finished.
		alertDialog.dismiss();
	}

	private class MoviesCategoryLoader extends AsyncTask<String, Void, String> {

		@Override 
		protected String doInBackground(String... params) {
			DownloadUtil dUtil = new DownloadUtil(params[0]);
			return dUtil.downloadStringContent();
		}

		@Override
		protected void onPostExecute(String result) {
			MovieCategoryParser parser = new MovieCategoryParser(result);
			parser.parse();
			ArrayList<MovieCategory> movieCategories = parser.getMovieCategories();

			// Replacing loader means onDestroyView cancels the content download instead of the
			// category task, which has already finished.
			loader = new MoviesContentLoader(movieCategories).execute(new String[]{moviesContentLinkString});

		}
	}

	private class MoviesContentLoader extends AsyncTask<String, Void, String> {
		private ArrayList<MovieCategory> movieCategories;

		public MoviesContentLoader(ArrayList<MovieCategory> movieCategories) {
			super();
			this.movieCategories = movieCategories;
		}

		@Override
		protected String doInBackground(String... params) {
			Log.d(TAG, "MoviesContentLoader " + params[0]);
			DownloadUtil dUtil = new DownloadUtil(params[0]);


			return dUtil.downloadStringContent();
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override 
		protected void onPostExecute(String result) {

			MovieParser parser = new MovieParser(result,con);
			// The categories must be set before parse() so that the movies are grouped under them.
			parser.setMovieCategories(movieCategories);
			parser.parse();
			
			ArrayList<String> genreHavingContent = parser.getGenreHavingContent();
			HashMap<String, ArrayList<Movie>> genreAndContent = parser.getContent();

			// The fragment is the adapter's selection listener; each genre row uses the
			// movie_horizontal_list layout.
			adapter = new MoviesListAdapter(getActivity(), R.layout.movie_horizontal_list, genreHavingContent, genreAndContent,MoviesListFragment.this);
			vListView.setAdapter(adapter);

			// Closes the dialog opened in onCreateView.
			alertDialog.dismiss();

		}
	}

	/**
	 * Only logs the movie; it is not part of the adapter's listener interface.
	 */
	public void onMovieItemSelected(Movie movie) {
		Logger.d(TAG, movie.toString());
	}

	@Override
	public void setOnChannelItemSelected(Movie movie) {
		
	}


}
