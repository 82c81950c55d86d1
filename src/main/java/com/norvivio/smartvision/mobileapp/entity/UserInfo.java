/*
 * Immutable pair of a key string and a value string, fixed at construction and read back through
 * two getters.
 */
package com.norvivio.smartvision.mobileapp.entity;

public class UserInfo {
	
    
	private String userKey;
    private String userKeyValue;
    
    public UserInfo(String key, String value){
    	this.userKey = key;
    	this.userKeyValue = value;
    }
    
    public String getUserKey(){
    	return userKey;
    }
    
    public String getUserKeyValue(){
    	return userKeyValue;
    }
}
