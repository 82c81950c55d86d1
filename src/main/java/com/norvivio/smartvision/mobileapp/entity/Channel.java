/*
 * Holds one live channel's fields and flattens them into a Parcel so it can travel in intent
 * extras and parcelable lists. writeToParcel writes the seven fields in declaration order. The
 * private Parcel constructor, reached through CREATOR, reads them back in that order. Adding a
 * field means adding a write and a read at the same position.
 */
package com.norvivio.smartvision.mobileapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A live channel of the user's group, passed between screens as a Parcelable. Write and read
 * order must match.
 */
public class Channel implements Parcelable {

	private int channelId;
	private String channelName;
	private String channelLogoLink;
	private int channelMobile;
	private int channelServerType;
	private String channelDescription;
	private String channelLanguage;

	public Channel() {
	}

	/**
	 * Reading a string where an int was written, or skipping one read, shifts every later field.
	 */
	private Channel(Parcel in) {
		channelId = in.readInt();
		channelName = in.readString();
		channelLogoLink = in.readString();
		channelMobile = in.readInt();
		channelServerType = in.readInt();
		channelDescription = in.readString();
		channelLanguage = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(channelId);
		dest.writeString(channelName);
		dest.writeString(channelLogoLink);
		dest.writeInt(channelMobile);
		dest.writeInt(channelServerType);
		dest.writeString(channelDescription);
		dest.writeString(channelLanguage);
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	/**
	 * Android looks up this exact static name when rebuilding a Channel, for single extras and
	 * parcelable array lists alike.
	 */
	public static final Creator<Channel> CREATOR = new Creator<Channel>() {

		@Override
		public Channel createFromParcel(Parcel source) {
			return new Channel(source);
		}

		@Override
		public Channel[] newArray(int size) {
			return new Channel[size];
		}
	};

	/**
	 * Getters and setters copy values without checks; strings may stay null until set.
	 */
	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getChannelLogoLink() {
		return channelLogoLink;
	}

	public void setChannelLogoLink(String channelLogoLink) {
		this.channelLogoLink = channelLogoLink;
	}

	public int getChannelMobile() {
		return channelMobile;
	}

	public void setChannelMobile(int channelMobile) {
		this.channelMobile = channelMobile;
	}

	public void setChannelServerType(int channelServerType) {
		this.channelServerType = channelServerType;
	}

	public void setChannelDescription(String channelDescription) {
		this.channelDescription = channelDescription;
	}

	public void setChannelLanguage(String channelLanguage) {
		this.channelLanguage = channelLanguage;
	}
}
