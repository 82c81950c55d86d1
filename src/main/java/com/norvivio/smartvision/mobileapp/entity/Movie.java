/*
 * Carries one movie's eleven fields between screens. writeToParcel flattens them in declaration
 * order, and the private constructor, reached through CREATOR, restores them in that order.
 * MoviesListAdapter parcels a Movie on a tap. MovieDetailsActivity uses the id for the stream
 * request and the name, description and category title for display.
 */
package com.norvivio.smartvision.mobileapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A movie passed between screens as a Parcelable. Write and read order must match.
 */
public class Movie implements Parcelable {

	/**
	 * Sent as movieID in MovieDetailsActivity's getmovie_json_n.php request.
	 */
	private int movieId;
	private String movieName;
	private String movieDescription;
	private int movieCategoryParentId;
	private int movieCategoryId;
	private String movieCategoryTitle;
	private String movieUrlString;
	private int movieServerType;
	private String moviePictureLinkString;
	private int movieStatus;
	private String moviePrice;

	public Movie() {
	}

	/**
	 * Reads five ints and six strings interleaved exactly as written. One skipped or reordered
	 * read shifts every later field and mismatches types.
	 */
	private Movie(Parcel in) {
		movieId = in.readInt();
		movieName = in.readString();
		movieDescription = in.readString();
		movieCategoryParentId = in.readInt();
		movieCategoryId = in.readInt();
		movieCategoryTitle = in.readString();
		movieUrlString = in.readString();
		movieServerType = in.readInt();
		moviePictureLinkString = in.readString();
		movieStatus = in.readInt();
		moviePrice = in.readString();
	}

	/**
	 * Any change here needs the matching change in the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(movieId);
		dest.writeString(movieName);
		dest.writeString(movieDescription);
		dest.writeInt(movieCategoryParentId);
		dest.writeInt(movieCategoryId);
		dest.writeString(movieCategoryTitle);
		dest.writeString(movieUrlString);
		dest.writeInt(movieServerType);
		dest.writeString(moviePictureLinkString);
		dest.writeInt(movieStatus);
		dest.writeString(moviePrice);
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	/**
	 * Android looks up this exact static name when getParcelable rebuilds a Movie from the
	 * "bundle" extra.
	 */
	public static final Creator<Movie> CREATOR = new Creator<Movie>() {

		@Override
		public Movie createFromParcel(Parcel in) {
			return new Movie(in);
		}

		@Override
		public Movie[] newArray(int size) {
			return new Movie[size];
		}
	};

	public int getMovieId() {
		return movieId;
	}

	public void setMovieId(int movieId) {
		this.movieId = movieId;
	}

	public String getMovieName() {
		return movieName;
	}

	public void setMovieName(String movieName) {
		this.movieName = movieName;
	}

	public String getMovieDescription() {
		return movieDescription;
	}

	public void setMovieDescription(String movieDescription) {
		this.movieDescription = movieDescription;
	}

	public void setMovieCategoryParentId(int movieCategoryParentId) {
		this.movieCategoryParentId = movieCategoryParentId;
	}

	public void setMovieCategoryId(int movieCategoryId) {
		this.movieCategoryId = movieCategoryId;
	}

	public String getMovieCategoryTitle() {
		return movieCategoryTitle;
	}

	public void setMovieCategoryTitle(String movieCategoryTitle) {
		this.movieCategoryTitle = movieCategoryTitle;
	}

	public void setMovieUrlString(String movieUrlString) {
		this.movieUrlString = movieUrlString;
	}

	public void setMovieServerType(int movieServerType) {
		this.movieServerType = movieServerType;
	}

	public String getMoviePictureLinkString() {
		return moviePictureLinkString;
	}

	public void setMoviePictureLinkString(String moviePictureLinkString) {
		this.moviePictureLinkString = moviePictureLinkString;
	}

	public void setMovieStatus(int movieStatus) {
		this.movieStatus = movieStatus;
	}

	public void setMoviePrice(String moviePrice) {
		this.moviePrice = moviePrice;
	}

	/**
	 * Prints only the id and name; id 42 with name Night gives "Movie[42 Night]".
	 */
	public String toString() {
		return "Movie[" + movieId + " " + movieName + "]";
	}
}
