/*
 * Parcelable record for one VOD item with eleven fields: id, name, description, parent and
 * category ids, category title, URL string, server type, picture link, status and price. It is
 * filled through setters or rebuilt from a Parcel, which lets it travel between activities inside
 * an Intent bundle. The Parcel constructor and writeToParcel handle the fields in one identical
 * order, five ints mixed among six strings. Any new field must be added at the same position in
 * both.
 */
package com.norvivio.smartvision.mobileapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class VOD implements Parcelable {
	
	private int vodId;
	private String vodName;
	private String vodDescription;
	private int vodCategoryParentId;
	private int vodCategoryId;
	private String vodCategoryTitle;
	private String vodUrlString;
	private int vodServerType;
	private String vodPictureLinkString;
	private int vodStatus;
	private String vodPrice;
	
	
	/**
	 * Leaves every int at 0 and every string null until the setters run.
	 */
	public VOD(){}
	/**
	 * Android calls createFromParcel to rebuild a VOD carried in a Parcel, and newArray to build
	 * typed arrays of them.
	 */
	public static final Creator<VOD> CREATOR = new Parcelable.Creator<VOD>() {
		@Override
		public VOD createFromParcel(Parcel in) {
			return new VOD(in);
		}

		@Override
		public VOD[] newArray(int size) {
			return new VOD[size];
		}
	};
	/**
	 * The order here is id, name, description, parent id, category id, category title, URL, server
	 * type, picture link, status, price. Reading an int where a string was written would misalign
	 * every later field.
	 */
	public VOD(Parcel in) {
		// Reading logic goes here
		vodId = in.readInt();
		vodName = in.readString();
		vodDescription = in.readString();
		vodCategoryParentId = in.readInt();
		vodCategoryId = in.readInt();
		vodCategoryTitle = in.readString();
		vodUrlString = in.readString();
		vodServerType = in.readInt();
		vodPictureLinkString = in.readString();
		vodStatus = in.readInt();
		vodPrice = in.readString();
	}
	
	
	public int getVodId() {
		return vodId;
	}


	public void setVodId(int vodId) {
		this.vodId = vodId;
	}


	public String getVodName() {
		return vodName;
	}


	public void setVodName(String vodName) {
		this.vodName = vodName;
	}


	public String getVodDescription() {
		return vodDescription;
	}


	public void setVodDescription(String vodDescription) {
		this.vodDescription = vodDescription;
	}


	public int getVodCategoryParentId() {
		return vodCategoryParentId;
	}


	public void setVodCategoryParentId(int vodCategoryParentId) {
		this.vodCategoryParentId = vodCategoryParentId;
	}


	public int getVodCategoryId() {
		return vodCategoryId;
	}


	public void setVodCategoryId(int vodCategoryId) {
		this.vodCategoryId = vodCategoryId;
	}


	public String getVodCategoryTitle() {
		return vodCategoryTitle;
	}


	public void setVodCategoryTitle(String vodCategoryTitle) {
		this.vodCategoryTitle = vodCategoryTitle;
	}


	public String getVodUrlString() {
		return vodUrlString;
	}


	public void setVodUrlString(String vodUrlString) {
		this.vodUrlString = vodUrlString;
	}


	public int getVodServerType() {
		return vodServerType;
	}


	public void setVodServerType(int vodServerType) {
		this.vodServerType = vodServerType;
	}


	public String getVodPictureLinkString() {
		return vodPictureLinkString;
	}


	public void setVodPictureLinkString(String vodPictureLinkString) {
		this.vodPictureLinkString = vodPictureLinkString;
	}


	public int getVodStatus() {
		return vodStatus;
	}


	public void setVodStatus(int vodStatus) {
		this.vodStatus = vodStatus;
	}


	public String getVodPrice() {
		return vodPrice;
	}


	public void setVodPrice(String vodPrice) {
		this.vodPrice = vodPrice;
	}

	
	/**
	 * Builds a multi-line description of all eleven fields for logging.
	 */
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("VOD[")
		.append("\n\tID ").append(vodId)
		.append("\n\tName ").append(vodName)
		.append("\n\tDesc ").append(vodDescription)
		.append("\n\tParent ID ").append(vodCategoryParentId)
		.append("\n\tCategory ID ").append(vodCategoryId)
		.append("\n\tCategory Name ").append(vodCategoryTitle)
		.append("\n\tURL ").append(vodUrlString)
		.append("\n\tServer Type ").append(vodServerType)
		.append("\n\tBanner ").append(vodPictureLinkString)
		.append("\n\tStatus ").append(vodStatus)
		.append("\tPrice ").append(vodPrice)
		.append("\n]");
		return sb.toString();
	}
	
	/**
	 * 0 means the parcel carries no special objects such as file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * Writes must match the Parcel constructor field for field; for example, vodPrice is written
	 * last and read last.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writing logic goes here
		dest.writeInt(vodId);
		dest.writeString(vodName);
		dest.writeString(vodDescription);
		dest.writeInt(vodCategoryParentId);
		dest.writeInt(vodCategoryId);
		dest.writeString(vodCategoryTitle);
		dest.writeString(vodUrlString);
		dest.writeInt(vodServerType);
		dest.writeString(vodPictureLinkString);
		dest.writeInt(vodStatus);
		dest.writeString(vodPrice);
	}

}
