/*
 * Immutable menu entry that pairs a display name with a target class and an integer logo resource
 * id.
 */
package com.norvivio.smartvision.mobileapp.entity;

public class NavigationItem {
	
    private String navigationName;
    /**
     * Stored as a raw Class, so the compiler does not restrict which type it names.
     */
    private Class navigationTargetClass;
    private int logoId;
    
    public NavigationItem(String navigationName, Class navigationTargetClass, int logoId) {
        super();
        this.navigationName = navigationName;
        this.navigationTargetClass = navigationTargetClass;
        this.logoId = logoId;
    }
    
    /**
     * Leaves logoId at its default 0, so getLogoId returns 0 for items built this way.
     */
    public NavigationItem(String navigationName, Class navigationTargetClass) {
        super();
        this.navigationName = navigationName;
        this.navigationTargetClass = navigationTargetClass;
    }

    public String getNavigationName() {
        return navigationName;
    }

    public Class getNavigationTargetClass() {
        return navigationTargetClass;
    }   

    public int getLogoId() {
        return logoId;
    }
}
