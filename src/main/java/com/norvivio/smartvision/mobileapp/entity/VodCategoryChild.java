package com.norvivio.smartvision.mobileapp.entity;

/**
 * A TV show category listed in the drawer: its id (sent as catID) and name.
 */
public class VodCategoryChild extends MovieCategoryChild {
}
