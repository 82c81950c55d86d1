/*
 * Builds a map from category name to that category's channels, from a JSON text whose "categories"
 * object is keyed by category id. The caller supplies categories with setTvCategories, then calls
 * parse, then reads the map and the two name lists. getChannel turns one channel object into a
 * Channel; it is protected, so subclasses may override it. The map is a static field shared by all
 * instances, while the name lists belong to each instance and grow with every parse call.
 */
package com.norvivio.smartvision.mobileapp.util;

import android.content.Context;
import android.util.Log;

import com.norvivio.smartvision.mobileapp.entity.Channel;
import com.norvivio.smartvision.mobileapp.entity.LiveCategory;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Groups channels by category name, only for the categories passed to setTvCategories. Only
 * channels whose mobile flag is 1 are kept.
 */
public class ChannelParser {

    private static final String TAG = "com.newitventure.worldondemand.util.ChannelParser";
    private static final String CHANNEL_ID = "channel_id";
    private static final String CHANNEL_NAME = "channel_name";
    private static final String CHANNEL_PRICE = "channel_price";
    private static final String CHANNEL_URL = "url";
    private static final String CHANNEL_FAVORITE = "favorite";
    private static final String CHANNEL_LOGO = "channel_logo";
    private static final String CHANNEL_MOBILE = "isMobile";
    private static final String CHANNEL_PRIORITY = "channel_priority";
    private static final String CHANNEL_SERVER_TYPE = "channel_server_type";
    private static final String CHANNEL_CDN_SERVER_TYPE = "channel_cdn_server_type";
    private static final String CHANNEL_USER_ID = "user_id";
    private static final String CHANNEL_DESC = "channel_desc";
    private static final String CHANNEL_LANGUAGE = "channel_language";

    protected Context context;
    protected String jsonString;
    /**
     * The order of this list sets the order of both name lists, and only these categories are
     * looked up in the JSON.
     */
    protected ArrayList<LiveCategory> TvCategories;

    private ArrayList<String> genreHavingContent;
    private ArrayList<String> genreNotHavingContent;

    /**
     * Null until some instance has run parse.
     */
    public static HashMap<String, ArrayList<Channel>> genreAndContent;

    public ChannelParser(String jsonString, Context context) {
        this.jsonString = jsonString;
        this.context = context;
        genreHavingContent = new ArrayList<String>();
        genreNotHavingContent = new ArrayList<String>();
    }

    public void setTvCategories(ArrayList<LiveCategory> tvCategories) {
        this.TvCategories = tvCategories;
    }

    /**
     * setTvCategories must be called first. Otherwise the category list is null and the loop
     * throws, which is only logged. The map is static, so every parse replaces what getContent
     * returns for all instances.
     */
    public void parse() {
        try {

            // The categories value must be an object, not an array; each key is a category id as
            // text and holds an array of channel objects.
            JSONObject categories = new JSONObject(jsonString).getJSONObject("categories");
            genreAndContent = new HashMap<String, ArrayList<Channel>>();

            for (int i = 0; i < TvCategories.size(); i++) {
                LiveCategory category = TvCategories.get(i);
                int cat_id = category.getCategoryId();
                // The int id is turned into key text, so id 7 looks up "7".
                if (categories.has(cat_id + "")) {
                    ArrayList<Channel> content = new ArrayList<Channel>();
                    JSONArray jsonArray = categories.getJSONArray(cat_id + "");

                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject channel = jsonArray.getJSONObject(j);
                        Channel parsedChannel = getChannel(channel);
                        // A channel that failed to parse (null) or whose isMobile is anything but
                        // 1 is dropped.
                        if (parsedChannel != null && parsedChannel.getChannelMobile() == 1) {
                            content.add(parsedChannel);
                        }

                    }
                    // A category whose key exists but keeps no mobile channel gets no map entry
                    // and lands in neither name list.
                    if (content.size() > 0) {
                        genreAndContent.put(category.getCategoryName(), content);
                        genreHavingContent.add(category.getCategoryName());
                    }
                } else {
                    // Only categories with no key at all are recorded here.
                    genreNotHavingContent.add(category.getCategoryName());
                }

            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Returns null when a key is missing or of the wrong type; the error is logged.
     */
    protected Channel getChannel(JSONObject channel) {
        Channel channelInstance = null;
        try {
            channelInstance = new Channel();
            // Keys are read in order. A failure at any of them discards the half-filled Channel in
            // the catch, so callers never see a partly set one.
            channelInstance.setChannelId(channel.getInt(CHANNEL_ID));
            channelInstance.setChannelName(channel.getString(CHANNEL_NAME));
            channelInstance.setChannelLogoLink(channel.getString(CHANNEL_LOGO));
            channelInstance.setChannelMobile(channel.getInt(CHANNEL_MOBILE));
            channelInstance.setChannelServerType(channel.getInt(CHANNEL_SERVER_TYPE));
            channelInstance.setChannelDescription(channel.getString(CHANNEL_DESC));
            channelInstance.setChannelLanguage(channel.getString(CHANNEL_LANGUAGE));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            channelInstance = null;
        }

        return channelInstance;
    }

    public HashMap<String, ArrayList<Channel>> getContent() {
        return genreAndContent;
    }

    public ArrayList<String> getGenreHavingContent() {
        return genreHavingContent;
    }

    public ArrayList<String> getGenreNotHavingContent() {
        return genreNotHavingContent;
    }

}
