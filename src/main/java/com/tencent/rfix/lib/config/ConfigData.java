/*
 * Parses a configuration JSON string, tagged with a numeric id, into a list of patch entries and a
 * map of extra string values, all inside the constructor, so malformed JSON makes construction
 * throw JSONException. Callers then ask for the entry matching the device's channel, which falls
 * back to the first entry, and for a cleaned list value read from the extras. Nothing in the class
 * changes its fields after construction.
 */
package com.tencent.rfix.lib.config;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rfix.loader.log.RFixLog;
import com.tencent.rfix.loader.util.ChannelResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rfix下发配置数据
 */
public class ConfigData {

    private final int configId;
    private final String rawJson;

    private final List<PatchEntry> entries;
    private final Map<String, String> extras;

    /**
     * Parsing happens here, so a built instance is always fully populated; missing sections only
     * leave entries or extras empty.
     */
    public ConfigData(int configId, String configJson) throws JSONException {
        this.configId = configId;
        this.rawJson = configJson;
        this.entries = new ArrayList<>();
        this.extras = new HashMap<>();
        parseJson();
    }

    private void parseJson() throws JSONException {
        JSONObject rfix = new JSONObject(this.rawJson);
        // optJSONArray yields null when the key is absent or not an array, so such a config simply
        // has no entries.
        JSONArray strategy = rfix.optJSONArray(StringLookup._se_v1("").intern());
        if (strategy != null) {
            for (int i = 0; i < strategy.length(); i++) {
                JSONObject item = strategy.optJSONObject(i);
                // Items that are not objects are skipped; optString returns an empty string for
                // absent fields, so url, md5 and deviceIds are never null.
                if (item != null) {
                    PatchEntry entry = new PatchEntry();
                    entry.url = item.optString(StringLookup._se_v1("").intern());
                    entry.md5 = item.optString(StringLookup._se_v1("").intern());
                    entry.deviceIds = item.optString(StringLookup._se_v1("").intern());
                    this.entries.add(entry);
                }
            }
        }
        // Extras sit in an object nested two levels deep; if either level is missing, extras stay
        // empty.
        JSONObject extend = rfix.optJSONObject(StringLookup._se_v1("").intern());
        if (extend != null) {
            extend = extend.optJSONObject(StringLookup._se_v1("").intern());
            if (extend != null) {
                Iterator<String> iterator = extend.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = extend.optString(key);
                    this.extras.put(key, value);
                }
            }
        }
    }

    public int getConfigId() {
        return this.configId;
    }

    /**
     * Entries are scanned in list order and the first whose split deviceIds contains the channel
     * exactly wins; entries with empty deviceIds never match. Example: entry A has empty deviceIds
     * and entry B's pieces include the channel, so B is returned; if B's pieces did not include
     * it, A would be returned as the fallback.
     */
    public PatchEntry matchEntry(Context context) {
        String channel = ChannelResolver.getChannel(context);
        for (PatchEntry entry : this.entries) {
            if (TextUtils.isEmpty(entry.deviceIds)) {
                continue;
            }
            // split takes a regular expression, and pieces are compared without trimming, so
            // surrounding spaces prevent a match.
            String[] channels = entry.deviceIds.split(StringLookup._se_v1("").intern());
            for (String ch : channels) {
                if (TextUtils.equals(channel, ch)) {
                    return entry;
                }
            }
        }
        // 如果找不到匹配的渠道包, 以第一个配置兜底
        RFixLog.e(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
        // Null comes back only when no entries were parsed at all.
        if (this.entries.isEmpty()) {
            return null;
        }
        return this.entries.get(0);
    }

    /**
     * Splits one extras value, trims each piece, drops blank pieces and rejoins the rest with a
     * separator. Example: pieces " a", "", "b " become "a" and "b" joined once. Null is returned
     * when the value is absent or empty.
     */
    public String getTrimmedList() {
        String listString = this.extras.get(StringLookup._se_v1("").intern());
        if (TextUtils.isEmpty(listString)) {
            return null;
        }
        String[] tags = listString.split(StringLookup._se_v1("").intern());
        // split drops trailing empty strings, so a value made only of separator matches gives zero
        // pieces and null here.
        if (tags.length == 0) {
            return null;
        }
        List<String> trimmedTags = new ArrayList<>();
        for (String tag : tags) {
            tag = tag.trim();
            if (!TextUtils.isEmpty(tag)) {
                trimmedTags.add(tag);
            }
        }
        StringBuilder builder = new StringBuilder();
        // The flag places the separator only between tags; if every piece was blank, the result is
        // an empty string, not null.
        boolean first = true;
        for (String tag : trimmedTags) {
            if (first) {
                builder.append(tag);
                first = false;
            } else {
                builder.append(StringLookup._se_v1("").intern()).append(tag);
            }
        }
        return builder.toString();
    }

    @Override
    public String toString() {
        return StringLookup._se_v1("").intern() + this.configId +
                StringLookup._se_v1("").intern() + this.rawJson +
                StringLookup._se_v1("").intern();
    }

    public static class PatchEntry {
        public String url;
        public String md5;
        public String deviceIds;
    }
}
