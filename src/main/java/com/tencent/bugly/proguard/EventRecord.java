/*
 * Holds one event as a type plus either a tag and data object or an error code and message. The
 * error code and message are fields inherited from BaseRecord. The static create methods wrap the
 * error constructor, and toString joins errorCode, tag and errorMsg through PathJoiner.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import java.io.Serializable;

public class EventRecord extends BaseRecord implements Serializable {

    public final int type;
    public String tag;
    public Object data;
    /**
     * Neither constructor sets this, so it stays 0 until setTimestamp is called.
     */
    public long timestamp;

    public EventRecord(int type, String tag, Object data) {
        this.type = type;
        this.data = data;
        this.tag = tag;
    }

    /**
     * Leaves tag and data null, so toString on such a record appends the text "null" for the tag.
     */
    public EventRecord(int type, int errorCode, String msg) {
        this.type = type;
        this.errorCode = errorCode;
        this.errorMsg = msg;
    }

    public static EventRecord create(int type, int errorCode) {
        // Passes an empty message, not null.
        return new EventRecord(type, errorCode, "");
    }

    public static EventRecord create(int type, int errorCode, String msg) {
        return new EventRecord(type, errorCode, msg);
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @SuppressWarnings("unchecked")
    public <T> T getData() {
        return (T) data;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return PathJoiner.join(new StringBuilder(StringLookup._se_v1("").intern())
                .append(errorCode).append(StringLookup._se_v1("").intern())
                .append(tag).append(StringLookup._se_v1("").intern()),
                errorMsg, StringLookup._se_v1("").intern());
    }

}
