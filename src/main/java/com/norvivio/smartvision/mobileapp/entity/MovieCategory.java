package com.norvivio.smartvision.mobileapp.entity;

/**
 * A movie genre: a LiveCategory made from its name and id.
 */
public class MovieCategory extends LiveCategory {

	public MovieCategory(String name, int id) {
		setCategoryName(name);
		setCategoryId(id);
	}
}
