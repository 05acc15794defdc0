/*
 * Keeps two integer ids and a list of long ids in the BaseStore prefs, with the list held as a
 * single delimited string. load() fills the fields from prefs, defaulting each id to 0 and the
 * list to empty, and save() writes them back and logs the record. The fields hold 0 and null until
 * load() runs or a caller sets them.
 */
package com.tencent.rfix.loader.precheck;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rfix.loader.log.RFixLog;
import com.tencent.rfix.loader.prefs.BaseStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoadRecord extends BaseStore {

    public int firstId;
    public int secondId;
    public List<Long> idList;

    public LoadRecord(Context context, String name) {
        super(context, name);
    }

    @Override
    public void load() {
        super.load();
        firstId = prefs.getInt(StringLookup._se_v1("").intern(), 0);
        secondId = prefs.getInt(StringLookup._se_v1("").intern(), 0);
        idList = splitIds(prefs.getString(StringLookup._se_v1("").intern(), ""));
        RFixLog.i(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern() + this);
    }

    @Override
    public void save() {
        prefs.putInt(StringLookup._se_v1("").intern(), firstId);
        prefs.putInt(StringLookup._se_v1("").intern(), secondId);
        prefs.putString(StringLookup._se_v1("").intern(), joinIds(idList));
        super.save();
        RFixLog.i(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern() + this);
    }

    /**
     * Joins with commas and no trailing separator: [3, 10] gives "3,10", and an empty list gives
     * an empty string.
     */
    private static String joinIds(List<Long> list) {
        StringBuilder builder = new StringBuilder();
        for (Long id : list) {
            if (builder.length() != 0) {
                builder.append(',');
            }
            builder.append(id);
        }
        return builder.toString();
    }

    private static List<Long> splitIds(String input) {
        List<Long> result = new ArrayList<>();
        // Null or empty input gives an empty list rather than a parse attempt.
        if (TextUtils.isEmpty(input)) {
            return result;
        }
        String[] array = input.split(StringLookup._se_v1("").intern());
        if (array.length == 0) {
            return result;
        }
        for (String idStr : array) {
            // Empty pieces are skipped, and a non-numeric piece makes Long.parseLong throw
            // NumberFormatException.
            if (!TextUtils.isEmpty(idStr)) {
                result.add(Long.parseLong(idStr));
            }
        }
        // Sorted ascending, so the loaded order need not match the saved order.
        Collections.sort(result);
        return result;
    }

    @Override
    public String toString() {
        return StringLookup._se_v1("").intern() + firstId +
                StringLookup._se_v1("").intern() + secondId +
                StringLookup._se_v1("").intern() + idList +
                '}';
    }
}
