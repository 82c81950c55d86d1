/*
 * Immutable spinner entry holding a title, an integer icon and a prefix string; all three are set
 * once in the constructor and exposed only through getters.
 */
package com.norvivio.smartvision.mobileapp.entity;

public class SpinnerNavItem {

    private String title;
    private int icon;
    private String prefix;
     
    public SpinnerNavItem(String title, int icon, String prefix){
        this.title = title;
        this.icon = icon;
        this.prefix = prefix;
    }   
     
    public String getTitle(){
        return this.title;
    }
    
    public String getPrefix(){
        return this.prefix;
    }
     
    public int getIcon(){
        return this.icon;
    }
}
