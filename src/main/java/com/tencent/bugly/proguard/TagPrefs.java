package com.tencent.bugly.proguard;

import android.content.SharedPreferences;
import android.text.TextUtils;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.rmonitor.custom.CustomDataManager;

import java.util.List;

public class TagPrefs {
    public static final String TAG = "";

    /**
     * Reads the tag string saved in shared preferences.
     *
     * @return the saved tags, or an empty string
     */
    public static String readSavedTag() {
        SharedPreferences tagPreferences = SharedPreferencesManager.getInstance().getSharedPreferences(
                AppContextHolder.getContext(), H7f96fc5e._se_v1("").intern(), true);
        if (tagPreferences != null) {
            return tagPreferences.getString(H7f96fc5e._se_v1("").intern(), "");
        }
        return "";
    }

    /**
     * Saves the tag string in shared preferences.
     *
     * @param tag tags to save
     */
    public static void writeSavedTag(String tag) {
        SharedPreferences tagPreferences = SharedPreferencesManager.getInstance().getSharedPreferences(
                AppContextHolder.getContext(), H7f96fc5e._se_v1("").intern(), true);
        if (tagPreferences != null) {
            SharedPreferences.Editor editor = tagPreferences.edit();
            editor.putString(H7f96fc5e._se_v1("").intern(), tag);
            editor.apply();
        }
    }

    /**
     * Replaces the values of a category with the split parts of the tag string.
     *
     * @param category category key
     * @param tag      joined tags
     */
    public static void addTags(String category, String tag) {
        CustomDataManager customInfo = AppInfoHolder.getCustomDataManager();
        // clear the category first
        customInfo.clearValues(category);

        // add each split tag
        if (!TextUtils.isEmpty(tag)) {
            String[] tags = tag.split(H7f96fc5e._se_v1("").intern());
            for (String subtag : tags) {
                customInfo.addValue(category, subtag);
            }
        }
    }

    /**
     * Joins the tags with a separator.
     *
     * @param tags tags to join
     */
    public static String joinTags(List<String> tags) {
        if (tags == null || tags.isEmpty()) {
            return "";
        }
        int i = 0;
        StringBuilder tmp = new StringBuilder();
        for (String string : tags) {
            if (i > 0) {
                tmp.append(H7f96fc5e._se_v1("").intern());
            }
            tmp.append(string);
            i++;
        }
        return tmp.toString();
    }

    public static void addTag(String tag) {
        addTags(H7f96fc5e._se_v1("").intern(), tag);
    }

    /**
     * Applies the saved tags.
     *
     * @return the saved tags
     */
    public static String restoreTags() {
        String tags = readSavedTag();
        addTags(H7f96fc5e._se_v1("").intern(), tags);
        return tags;
    }

    public static void addTagEntry(String tag) {
        addTags(H7f96fc5e._se_v1("").intern(), tag);
    }

    public static String getTags() {
        List<String> tags = AppInfoHolder.getCustomDataManager()
                .getValues(H7f96fc5e._se_v1("").intern());
        return joinTags(tags);
    }

    public static String getTagsString() {
        List<String> tags = AppInfoHolder.getCustomDataManager()
                .getValues(H7f96fc5e._se_v1("").intern());
        return joinTags(tags);
    }

    /**
     * Saves the tags and applies them.
     *
     * @param tag joined tags
     */
    public static void saveTag(String tag) {
        writeSavedTag(tag);
        addTags(H7f96fc5e._se_v1("").intern(), tag);
    }
}
