/*
 * Renders one row per genre in genreList with the genre name and a HorizontalListView backed by a
 * MovieItemAdapter over that genre's movies from movieContent. A tap starts MovieDetailsActivity
 * with the movie under "movie_parcel" inside a "bundle" extra, the keys its onCreate reads, then
 * passes the movie to the hosting fragment. The fragment must implement this class's own
 * OnChannelItemSelectedListener, which takes a Movie, not the LiveChannelListAdapter one.
 */
package com.norvivio.smartvision.mobileapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.meetme.android.horizontallistview.HorizontalListView;
import com.norvivio.smartvision.mobileapp.MovieDetailsActivity;
import com.norvivio.smartvision.mobileapp.R;
import com.norvivio.smartvision.mobileapp.entity.Movie;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One row per genre. Each row holds a horizontal list of that genre's movies; a tap opens the
 * movie in MovieDetailsActivity.
 */
public class MoviesListAdapter extends ArrayAdapter<String> {

	private Context context;
	private int rowResourceId;
	private ArrayList<String> genreList;
	private HashMap<String, ArrayList<Movie>> movieContent;
	private OnChannelItemSelectedListener mCallback;

	public MoviesListAdapter(Context context, int textViewResourceId, ArrayList<String> genreList,
			HashMap<String, ArrayList<Movie>> objects, Fragment fragment) {
		// The superclass holds no items, so getCount reads genreList.
		super(context, textViewResourceId);
		this.context = context;
		this.rowResourceId = textViewResourceId;
		this.genreList = genreList;
		this.movieContent = objects;
		this.mCallback = (OnChannelItemSelectedListener) fragment;
	}

	@Override
	public int getCount() {
		return genreList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(rowResourceId, parent, false);

		String genre = genreList.get(position);
		((TextView) convertView.findViewById(R.id.category_name)).setText(genre);
		HorizontalListView hListView = (HorizontalListView) convertView.findViewById(R.id.live_channel_horizontal_listview);
		// A fresh inner adapter on every bind makes a recycled row show the current genre.
		// movieContent keys must equal the genre strings.
		hListView.setAdapter(new MovieItemAdapter(movieContent.get(genre)));

		hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
				// The cast holds because the inner adapter's items are Movies.
				Movie movie = (Movie) adapterView.getItemAtPosition(pos);
				Intent intent = new Intent(context, MovieDetailsActivity.class);
				Bundle basket = new Bundle();
				basket.putParcelable("movie_parcel", movie);
				intent.putExtra("bundle", basket);
				context.startActivity(intent);
				// The fragment hears of the selection after the launch has been queued.
				mCallback.setOnChannelItemSelected(movie);
			}
		});

		return convertView;
	}

	/**
	 * Shows each movie's picture and name in a row.
	 */
	private class MovieItemAdapter extends ArrayAdapter<Movie> {

		/**
		 * As an inner class it uses the outer context for the superclass and for inflation, and it
		 * always inflates R.layout.movie_item.
		 */
		MovieItemAdapter(ArrayList<Movie> movies) {
			super(context, R.layout.movie_item, movies);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = LayoutInflater.from(context).inflate(R.layout.movie_item, parent, false);

			Movie movie = getItem(position);
			((TextView) convertView.findViewById(R.id.movie_name)).setText(movie.getMovieName());
			// The placeholder shows until the picture loads, and a cached picture is reused for up
			// to 3600000 ms, one hour.
			UrlImageViewHelper.setUrlDrawable((ImageView) convertView.findViewById(R.id.movie_picture),
					movie.getMoviePictureLinkString(), R.drawable.placeholder_logo, 3600000);
			return convertView;
		}
	}

	/**
	 * Implemented by the fragment given to the constructor.
	 */
	public interface OnChannelItemSelectedListener {
		public void setOnChannelItemSelected(Movie channel);
	}
}
