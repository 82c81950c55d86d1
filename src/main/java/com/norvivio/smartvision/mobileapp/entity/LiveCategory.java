/*
 * Parcelable holder for a category's name, prefix and integer id, filled through setters or
 * rebuilt from a Parcel. writeToParcel and the private Parcel constructor must handle the fields
 * in the same order (name, prefix, id), because a Parcel is read back in sequence.
 */
package com.norvivio.smartvision.mobileapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveCategory implements Parcelable{
	
	private String categoryName;
	private String categoryPrefix;
	private int categoryId;

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(categoryName);
		dest.writeString(categoryPrefix);
		dest.writeInt(categoryId);
	}
	
	/**
	 * Android uses this to recreate instances from a Parcel; createFromParcel hands the work to
	 * the private constructor.
	 */
	public static final Creator<LiveCategory> CREATOR = new Creator<LiveCategory>() {

		@Override
		public LiveCategory createFromParcel(Parcel source) {
			return new LiveCategory(source);
		}

		@Override
		public LiveCategory[] newArray(int size) {
			return new LiveCategory[size];
		}
	};
	
	public LiveCategory (){
	}
	
	
	/**
	 * Reads in the exact order writeToParcel writes; swapping the first two reads would silently
	 * swap name and prefix.
	 */
	private LiveCategory(Parcel in){
		categoryName = in.readString();
		categoryPrefix = in.readString();
		categoryId = in.readInt();
	}
	
	public void setCategoryName(String inCategoryName){
		this.categoryName = inCategoryName;
	}
	
	public void setCategoryPrefix(String inCategoryPrefix){
		this.categoryPrefix = inCategoryPrefix;
	}
	
	
	public void setCategoryId(int inCategoryId){
		this.categoryId = inCategoryId;
	}
	
	public String getCategoryName(){
		return this.categoryName;
	}
	
	public String getCategoryPrefix(){
		return this.categoryPrefix;
	}
	
	public int getCategoryId(){
		return this.categoryId;
	}
	
	
	/**
	 * Produces multi-line text with one tab-indented field per line, suited to log output.
	 */
	public String toString(){
		StringBuilder channelBuilder = new StringBuilder();
		channelBuilder.append("LiveCategory[").
		append("\n\tName: ").append(categoryName).
		append("\n\tPrefix: ").append(categoryPrefix).
		append("\n\tId: ").append(categoryId).
		append("\n]");
		return channelBuilder.toString();
	}
}
