/*
 * Parcelable channel record with an id, a name, a logo and a language, which also serves as a
 * Content whose getters return the id, name and logo. Values are set through setters or restored
 * from a Parcel. writeToParcel and the private constructor walk the fields in one fixed order: one
 * int followed by three strings.
 */
package com.norvivio.smartvision.mobileapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveChannel implements Parcelable, Content{
	
	private int channelId;
	private String channelName;
	private String channelLogo;
	private String channelLang;

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(channelId);
		dest.writeString(channelName);
		dest.writeString(channelLogo);
		dest.writeString(channelLang);
	}
	
	public static final Creator<LiveChannel> CREATOR = new Creator<LiveChannel>() {

		@Override
		public LiveChannel createFromParcel(Parcel source) {
			return new LiveChannel(source);
		}

		@Override
		public LiveChannel[] newArray(int size) {
			return new LiveChannel[size];
		}
	};
	
	public LiveChannel (){
	}
	
	
	/**
	 * Reads must mirror writeToParcel (id, then name, logo, language); any mismatch shifts the
	 * later strings into the wrong fields.
	 */
	private LiveChannel(Parcel in){
		channelId = in.readInt();
		channelName = in.readString();
		channelLogo = in.readString();
		channelLang = in.readString();
	}
	
	public void setChannelId(int inChannelId){
		this.channelId = inChannelId;
	}
	
	public void setChannelName(String inChannelName){
		this.channelName = inChannelName;
	}

	public void setChannelLogo(String inChannelLogo){
		this.channelLogo = inChannelLogo;
	}	
	
	public void setChannelLang(String inChannelLang){
		this.channelLang = inChannelLang;
	}
	
	/**
	 * This is Content's id accessor; the class has no separate getChannelId, so callers use this
	 * one.
	 */
	public int getContentId(){
		return this.channelId;
	}
	
	public String getContentName(){
		return this.channelName;
	}
	
	public String getContentLogo(){
		return this.channelLogo;
	}
	
	/**
	 * The language is not part of Content, so code holding only the interface cannot reach it.
	 */
	public String getChannelLang(){
		return this.channelLang;
	}
	
	public String toString(){
		StringBuilder channelBuilder = new StringBuilder();
		channelBuilder.append("Channel[").
		append("\n\tName: ").append(channelName).
		append("\n\tId: ").append(channelId).
		append("\n\tLogo: ").append(channelLogo).
		append("\n\tLang: ").append(channelLang).
		append("\n]");
		return channelBuilder.toString();
	}
}
