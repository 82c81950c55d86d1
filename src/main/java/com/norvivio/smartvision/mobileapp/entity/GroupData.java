/*
 * A mutable holder for a user's group and account strings, filled through setters and read through
 * getters. It does no parsing or validation of its own, and each field starts as null until set.
 */
package com.norvivio.smartvision.mobileapp.entity;

/**
 * The signed-in user's group and account data from group_json.php.
 */
public class GroupData {

	private String groupId;
	private String groupName;
	private String groupDescription;
	/**
	 * Kept as the raw string, with no date parsing.
	 */
	private String signUpDate;
	private String userName;
	private String password;
	private String userEmail;
	private String groupLogoLink;
	private String displayName;
	private String userId;
	private String session;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupDescription() {
		return groupDescription;
	}

	public void setGroupDescription(String groupDescription) {
		this.groupDescription = groupDescription;
	}

	public String getSignUpDate() {
		return signUpDate;
	}

	public void setSignUpDate(String signUpDate) {
		this.signUpDate = signUpDate;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public void setGroupLogoLink(String groupLogoLink) {
		this.groupLogoLink = groupLogoLink;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSession() {
		return session;
	}

	/**
	 * Prints only the group id, group name and user name, so the password and session never appear
	 * in logged output. A null field prints as "null"; id 7, name Basic and no user give
	 * "GroupData[7 Basic null]".
	 */
	public String toString() {
		return "GroupData[" + groupId + " " + groupName + " " + userName + "]";
	}
}
