/*
 * Immutable holder for one stored pending report row: its row id, its key and its value text.
 */
package com.tencent.rfix.lib.atta;

import apkmanager.stringen.v1.H7f96fc5e;

/**
 * Data model representing a single row in the ATTA pending report database.
 */
public class PendingRecord {

    /**
     * Row id that is later passed to deletion once this record has been sent.
     */
    private final int id;
    private final String key;
    private final String value;

    public PendingRecord(int id, String key, String value) {
        this.id = id;
        this.key = key;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // The key is readable only through this text.
        return H7f96fc5e._se_v1("").intern() + id
                + H7f96fc5e._se_v1("").intern() + key
                + H7f96fc5e._se_v1("").intern() + value
                + H7f96fc5e._se_v1("").intern();
    }
}
