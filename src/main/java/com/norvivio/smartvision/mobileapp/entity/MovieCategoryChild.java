package com.norvivio.smartvision.mobileapp.entity;

/**
 * A movie category listed in the drawer: its id (sent as catID) and name.
 */
public class MovieCategoryChild {

	private int parentId;
	private String categoryName;

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
}
