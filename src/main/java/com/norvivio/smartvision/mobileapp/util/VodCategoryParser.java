/*
 * Reads the "tvshow_categories" array of a JSON reply into VodCategory objects, each made from an
 * item's "name" and "id". parse must run before getVodCategories, which returns null until then.
 */
package com.norvivio.smartvision.mobileapp.util;

import android.util.Log;

import com.norvivio.smartvision.mobileapp.entity.VodCategory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VodCategoryParser {
    private ArrayList<VodCategory> vodCategories;
    private String jsonString;
    private static final String TAG = "com.newitventure.smartvision.movies.util.VodCategoryParser";

    private static final String CATEGORY_JSON_ID = "id";
    private static final String CATEGORY_JSON_NAME = "name";

    public VodCategoryParser(String jsonString) {
        this.jsonString = jsonString;
    }

    public void parse() {
        // A new list is made on each call, so parsing again replaces the result; on a failure, the
        // items read before it stay in the list.
        vodCategories = new ArrayList<VodCategory>();

        try {
            JSONObject objNode = new JSONObject(this.jsonString);
            JSONArray categoriesArray = objNode.getJSONArray("tvshow_categories");

            for (int i = 0; i < categoriesArray.length(); i++) {
                JSONObject item = categoriesArray.getJSONObject(i);
                VodCategory vodCategory = new VodCategory(item.getString(CATEGORY_JSON_NAME), item.getInt(CATEGORY_JSON_ID));
                vodCategories.add(vodCategory);
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public ArrayList<VodCategory> getVodCategories() {
        return vodCategories;
    }
}
