package com.norvivio.smartvision.mobileapp.entity;

/**
 * A TV show genre: a LiveCategory made from its name and id.
 */
public class VodCategory extends LiveCategory {

	public VodCategory(String name, int id) {
		setCategoryName(name);
		setCategoryId(id);
	}
}
