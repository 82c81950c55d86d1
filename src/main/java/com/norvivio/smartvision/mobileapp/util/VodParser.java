package com.norvivio.smartvision.mobileapp.util;

import android.content.Context;
import android.util.Log;

import com.norvivio.smartvision.mobileapp.entity.VOD;
import com.norvivio.smartvision.mobileapp.entity.VodCategory;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Groups video-on-demand items by category from JSON under "tvshow_categories", where each key is
 * a category id as a string. setVodCategories must be called before parse, which walks those
 * categories in order. Each category found in the JSON yields a name-to-list entry and goes into
 * the "having content" list, and each missing one goes into the "not having" list. getContent
 * returns null until parse has run.
 */
public class VodParser {
    protected String jsonString;
    protected ArrayList<VodCategory> vodCategories;
    private HashMap<String, ArrayList<VOD>> genreAndContent;
    private ArrayList<String> genreHavingContent;
    private ArrayList<String> genreNotHavingContent;
    protected Context context;
    private static final String TAG = "com.newitventure.worldondemand.util.VodParser";

    public VodParser(String jsonString, Context context) {
        this.jsonString = jsonString;
        this.context = context;
        // These two lists are created once and only appended to by parse.
        genreHavingContent = new ArrayList<String>();
        genreNotHavingContent = new ArrayList<String>();
    }

    public void setVodCategories(ArrayList<VodCategory> vodCategories) {
        this.vodCategories = vodCategories;
    }

    public void parse() {
        try {
            JSONObject objNode = new JSONObject(this.jsonString);
            JSONObject vodNode = objNode.getJSONObject("tvshow_categories");
            VodCategory vodCategory;
            // The map is replaced on each parse, unlike the two name lists.
            genreAndContent = new HashMap<String, ArrayList<VOD>>();

            for (int i = 0; i < vodCategories.size(); i++) {
                vodCategory = vodCategories.get(i);
                int key = vodCategory.getCategoryId();
                // The id is turned into a string key, for example category 12 looks up "12".
                if (vodNode.has(key + "")) {
                    ArrayList<VOD> vodUnderGenre = new ArrayList<VOD>();
                    JSONArray itemsArray = vodNode.getJSONArray(key + "");

                    for (int j = 0; j < itemsArray.length(); j++) {
                        JSONObject item = itemsArray.getJSONObject(j);
                        VOD vod = getVod(item);
                        // An item whose fields fail to read comes back null and is skipped. A
                        // category whose items all fail is still listed as having content, with an
                        // empty list.
                        if (vod != null)
                            vodUnderGenre.add(vod);
                    }
                    // The map is keyed by category name, so two categories with the same name keep
                    // only the later list.
                    genreAndContent.put(vodCategory.getCategoryName(), vodUnderGenre);
                    genreHavingContent.add(vodCategory.getCategoryName());
                }
                else
                    genreNotHavingContent.add(vodCategory.getCategoryName());
            }

        } catch (Exception e) {
            // An exception stops the loop, so categories after the failing one appear in neither
            // list.
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Returns null if any of the eleven fields is missing or has the wrong type.
     */
    protected VOD getVod(JSONObject item) {
        VOD vod = null;

        try {
            vod = new VOD();

            vod.setVodId(item.getInt("tvshow_id"));
            vod.setVodName(item.getString("tvshow_name"));
            vod.setVodDescription(item.getString("tvshow_desc"));
            vod.setVodCategoryParentId(item.getInt("tvshow_cat_parent"));
            vod.setVodCategoryId(item.getInt("tvshow_category_id"));
            vod.setVodCategoryTitle(item.getString("category_title"));
            vod.setVodUrlString(item.getString("tvshow_url"));
            vod.setVodServerType(item.getInt("tvshow_server_type"));
            vod.setVodPictureLinkString(item.getString("tvshow_picture"));
            vod.setVodStatus(item.getInt("tvshow_status"));
            vod.setVodPrice(item.getString("tvshow_price"));

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            vod = null;
        }

        return vod;
    }

    public HashMap<String, ArrayList<VOD>> getContent() {
        return genreAndContent;
    }

    public ArrayList<String> getGenreHavingContent() {
        return genreHavingContent;
    }

    public ArrayList<String> getGenreNotHavingContent() {
        return genreNotHavingContent;
    }
}
