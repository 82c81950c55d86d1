/*
 * Shared accessors for an item's integer id, name and logo, plus three string key constants.
 */
package com.norvivio.smartvision.mobileapp.entity;

public interface Content {

	public static final String CHANNEL_ID="id";
	public static final String CHANNEL_NAME="title";
	public static final String CHANNEL_LOGO="logo";

	public int getContentId();
	public String getContentName();
	public String getContentLogo();
}
