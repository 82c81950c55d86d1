/*
 * Turns a JSON text holding a "categories" array into three parallel lists: LiveCategory objects,
 * category names, and ids as strings. The constructor only stores the text and creates empty
 * lists. parse fills those lists, and the getters hand back the same list objects, so read them
 * only after parse. A parse error is logged and keeps whatever entries were added before it.
 */
package com.norvivio.smartvision.mobileapp.util;

import android.util.Log;

import com.norvivio.smartvision.mobileapp.entity.LiveCategory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryParser {

    private final static String TAG = "com.newitventure.worldondemand.util.CategoryParser";
    private final static String TAG_CATEGORY = "categories";
    private final static String TAG_CATEGORY_ID = "id";
    private final static String TAG_CATEGORY_NAME = "name";

    private String jsonString;
    private ArrayList<LiveCategory> categoryList;
    private ArrayList<String> categoryNameList;
    private ArrayList<String> categoryIdList;

    public CategoryParser(String jsonString) {
        this.jsonString = jsonString;

        categoryList = new ArrayList<LiveCategory>();
        categoryNameList = new ArrayList<String>();
        categoryIdList = new ArrayList<String>();
    }

    /**
     * The lists are not cleared here, so a second call appends every category again.
     */
    public void parse() {
        try {

            JSONObject category = new JSONObject(jsonString);

            JSONArray jsonArray = category.getJSONArray(TAG_CATEGORY);

            // Each element needs an integer "id" and a "name". A failing element stops the loop
            // before anything of it is added, so the three lists stay the same length.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonCat = jsonArray.getJSONObject(i);

                LiveCategory liveCategory = new LiveCategory();

                liveCategory.setCategoryId(jsonCat.getInt(TAG_CATEGORY_ID));
                liveCategory.setCategoryName(jsonCat.getString(TAG_CATEGORY_NAME));

                categoryList.add(liveCategory);
                categoryNameList.add(jsonCat.getString(TAG_CATEGORY_NAME));
                // The id is read again as a string, so an id of 12 is stored here as "12".
                categoryIdList.add(jsonCat.getString(TAG_CATEGORY_ID));
            }

        } catch (Exception e) {
            Log.e(TAG, "Exception " + e.getMessage());
        }
    }

    public ArrayList<LiveCategory> getCategoryList() {
        return categoryList;
    }

    public ArrayList<String> getCategoryNameList() {
        return categoryNameList;
    }

    public ArrayList<String> getCategoryIdList() {
        return categoryIdList;
    }


}
