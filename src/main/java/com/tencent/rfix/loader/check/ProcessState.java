/*
 * Keeps three string values in a preference store provided by BaseStore, reading them in load and
 * writing them in save under three fixed keys. Two instances are equal when all three values
 * match, so a freshly loaded state can be compared with another one.
 */
package com.tencent.rfix.loader.check;

import android.content.Context;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.rfix.loader.prefs.BaseStore;

import java.util.Objects;

public class ProcessState extends BaseStore {

    public String firstValue;

    public String secondValue;

    public String thirdValue;

    public ProcessState(Context context, boolean multiProcess) {
        // A fixed store name and the caller's multiProcess flag are handed up to BaseStore.
        super(context, H7f96fc5e._se_v1("").intern(), multiProcess);
    }

    @Override
    public void load() {
        // super.load() runs first, so prefs is read only after the base class has done its own
        // loading; a key that is absent leaves its field null.
        super.load();
        firstValue = prefs.getString(H7f96fc5e._se_v1("").intern(), null);
        secondValue = prefs.getString(H7f96fc5e._se_v1("").intern(), null);
        thirdValue = prefs.getString(H7f96fc5e._se_v1("").intern(), null);
    }

    @Override
    public void save() {
        prefs.putString(H7f96fc5e._se_v1("").intern(), firstValue);
        prefs.putString(H7f96fc5e._se_v1("").intern(), secondValue);
        prefs.putString(H7f96fc5e._se_v1("").intern(), thirdValue);
        // The three puts come before super.save(), so the base class saves with the new values
        // already in place; a null field is passed to putString unchanged.
        super.save();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ProcessState)) return false;
        ProcessState that = (ProcessState) o;
        // Objects.equals treats two nulls as equal, so two states whose values were never set
        // compare equal.
        return Objects.equals(firstValue, that.firstValue) && Objects.equals(secondValue, that.secondValue) && Objects.equals(thirdValue, that.thirdValue);
    }

    @Override
    public String toString() {
        return H7f96fc5e._se_v1("").intern() + firstValue + H7f96fc5e._se_v1("").intern() + secondValue + H7f96fc5e._se_v1("").intern() + thirdValue + H7f96fc5e._se_v1("").intern();
    }
}
