/*
 * Keeps three integer values, each paired with the wall-clock time it was last set, and persists
 * all six fields through the base store's preferences. A getter returns its value only while that
 * time falls on the current calendar day, and 0 otherwise, so a value resets at midnight without
 * any write. onLoad fills the fields from preferences and onSave writes them back. The setters
 * change only memory until onSave runs.
 */
package com.tencent.rfix.lib.report;

import android.content.Context;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.rfix.loader.log.RFixLog;
import com.tencent.rfix.loader.prefs.BaseStore;

import java.util.Calendar;
import java.util.Date;

public class DailyCounter extends BaseStore {

    private int count1;
    private int count2;
    private int count3;

    private long time1;
    private long time2;
    private long time3;

    public DailyCounter(Context context) {
        super(context, H7f96fc5e._se_v1("").intern());
    }

    /**
     * Compares year and day-of-year in the default time zone. The year check matters because
     * day-of-year repeats: 5 January of last year and 5 January of this year both give 5. A time
     * of 0, which is the default after a fresh load, falls decades back and never matches.
     */
    private boolean isSameDay(long scTime) {
        // 判断是否为当天
        Calendar current = Calendar.getInstance();
        Calendar scDate = Calendar.getInstance();
        scDate.setTime(new Date(scTime));
        return scDate.get(Calendar.YEAR) == current.get(Calendar.YEAR) &&
                scDate.get(Calendar.DAY_OF_YEAR) == current.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Example: if count1 was set to 7 at 23:50, a call at 00:10 the next day returns 0 even though
     * count1 still holds 7.
     */
    public int getCount1() {
        if (isSameDay(time1)) {
            return count1;
        } else {
            return 0;
        }
    }

    /**
     * Stamps the current time so that getCount1 treats the value as today's. Nothing is written to
     * preferences until onSave.
     */
    public void setCount1( int count) {
        count1 = count;
        time1 = System.currentTimeMillis();
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Missing entries default to 0 for the counts and 0L for the times, so a store that was
        // never saved reads as 0 from every getter.
        count1 = preferences.getInt(H7f96fc5e._se_v1("").intern(), 0);
        count2 = preferences.getInt(H7f96fc5e._se_v1("").intern(), 0);
        count3 = preferences.getInt(H7f96fc5e._se_v1("").intern(), 0);

        time1 = preferences.getLong(H7f96fc5e._se_v1("").intern(), 0l);
        time2 = preferences.getLong(H7f96fc5e._se_v1("").intern(), 0l);
        time3 = preferences.getLong(H7f96fc5e._se_v1("").intern(), 0l);
        RFixLog.info(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() + this);
    }

    public void setCount2(int count) {
        count2 = count;
        time2 = System.currentTimeMillis();
    }

    @Override
    public void onSave() {
        // All six fields are put before the base onSave is called, so the base class's save sees
        // the complete set.
        preferences.putInt(H7f96fc5e._se_v1("").intern(), count1);
        preferences.putInt(H7f96fc5e._se_v1("").intern(), count2);
        preferences.putInt(H7f96fc5e._se_v1("").intern(), count3);

        preferences.putLong(H7f96fc5e._se_v1("").intern(), time1);
        preferences.putLong(H7f96fc5e._se_v1("").intern(), time2);
        preferences.putLong(H7f96fc5e._se_v1("").intern(), time3);
        super.onSave();
        RFixLog.info(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern() + this);
    }

    public void setCount3(int count) {
        count3 = count;
        time3 = System.currentTimeMillis();
    }

    public int getCount2() {
        if (isSameDay(time2)) {
            return count2;
        } else {
            return 0;
        }

    }

    public int getCount3() {
        if (isSameDay(time3)) {
            return count3;
        } else {
            return 0;
        }
    }

    @Override
    public String toString() {
        return H7f96fc5e._se_v1("").intern() +
                count1 + H7f96fc5e._se_v1("").intern() +
                count2 + H7f96fc5e._se_v1("").intern() +
                count3 + H7f96fc5e._se_v1("").intern() +
                time1 + H7f96fc5e._se_v1("").intern() +
                time2 + H7f96fc5e._se_v1("").intern() +
                time3 +
                '}';
    }
}
