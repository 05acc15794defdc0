/*
 * Loads an EventRecord from a file path after making sure a regular file exists there, creating it
 * if absent, and times the whole attempt. Subclasses supply loadItem for the real read and getType
 * for tagging; the create helpers wrap a code, message or tagged data in a record of that type.
 */
package com.tencent.bugly.proguard;

import android.os.SystemClock;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.common.util.FileUtil;

import java.io.File;

public abstract class BaseFileCheckTask implements ResultLoader {

    public static final String EMPTY_TAG = "";

    @Override
    public boolean isAvailable() {
        return true;
    }

    /**
     * True only for a regular file: an existing directory gives false and is not replaced, and a
     * missing path is handed to FileUtil.createFile.
     */
    public final boolean ensureFileExists(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            return file.isFile();
        }

        return FileUtil.createFile(filePath);
    }

    public abstract EventRecord loadItem(String path);

    @Override
    public EventRecord load(String filePath) {
        long start = SystemClock.uptimeMillis();
        EventRecord record;
        if (!ensureFileExists(filePath)) {
            BuglyLog.d(StringLookup._se_v1("")
                    .intern(), StringLookup._se_v1("")
                    .intern());
            // Code 3 marks the file that could not be ensured, and the path goes in as the
            // message.
            record = createResultWithMessage(3, filePath);
        } else {
            record = loadItem(filePath);
        }
        // Uptime milliseconds cover both the file check and the load, whichever branch ran.
        record.setTimestamp(SystemClock.uptimeMillis() - start);
        return record;
    }

    public EventRecord createResult(int code) {
        return EventRecord.create(getType(), code);
    }

    public EventRecord createResultWithMessage(int code, String message) {
        return new EventRecord(getType(), code, message);
    }

    public EventRecord createResultWithData(String tag, Object data) {
        return new EventRecord(getType(), tag, data);
    }
}
