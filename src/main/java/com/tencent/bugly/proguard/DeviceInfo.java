/*
 * Lists the entries of a directory read from a lookup path, resolves each entry's link target, and
 * groups those targets by type through an FdCluster. loadItem runs this pipeline and writes the
 * groups as a text table to the given file, returning either a data result or an error code with a
 * message. Static helpers also count the directory's entries and read a numeric limit from another
 * file, caching it in fdLimit. readFdTarget records the failure message of its newest call in
 * lastError, which loadItem reports when nothing could be grouped.
 */
package com.tencent.bugly.proguard;

import android.system.Os;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.common.utils.AndroidVersion;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.fd.cluser.FdCluster;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class DeviceInfo extends BaseFileCheckTask {
    public static final String TAG = "";
    public static final String FILE_PREFIX = "";
    public static final String FILE_SUFFIX = "";
    public static final String DIR_NAME = "";
    public static final int TYPE_ID = 1;
    public static final String KEY_NAME = "";
    public static final Pattern splitPattern = Pattern.compile(StringLookup._se_v1("").intern());
    /**
     * Stays -1 while no matching line has parsed, so every getFdLimit call until then reads the
     * file again.
     */
    public static int fdLimit = -1;
    /**
     * Shared static state: only the readlink path sets it, and each call overwrites it, so it
     * holds the outcome of the latest entry only.
     */
    public static String lastError;
    public final FdCluster fdCluster = new FdCluster();

    @Override
    public EventRecord loadItem(String filePath) {
        List<String> fdList = listFdLinks();
        Map<Integer, CounterGroup> groups = this.fdCluster.cluster(fdList);
        // An empty listing or an empty clustering both give code 11. The clustering still runs on
        // an empty list before this check.
        if (fdList.isEmpty() || groups.isEmpty()) {
            return createResultWithMessage(11, lastError);
        }
        // Kept as a float so the per-group ratio below is not integer division: 30 of 120 entries
        // gives 0.25, not 0.
        float total = fdList.size();
        FileWriter fileWriter = null;
        BufferedWriter writer = null;
        try {
            fileWriter = new FileWriter(filePath);
            writer = new BufferedWriter(fileWriter);
            writeFdTable(groups, total, writer);
            // Flushed before the result is built, so the buffered table is in the file when the
            // path is handed back.
            writer.flush();
            return createResultWithData(filePath, groups);
        } catch (IOException e) {
            Logger.INSTANCE.exception(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), e);
            return createResultWithMessage(5, e.getMessage());
        } finally {
            IoUtils.closeQuietly(fileWriter);
            IoUtils.closeQuietly(writer);
        }
    }

    /**
     * For each group it writes a header line with the type name, count and percentage, then one
     * line per sorted entry, then a blank line. Groups come in the map's key iteration order.
     */
    public final void writeFdTable(Map<Integer, CounterGroup> groups, float total, BufferedWriter writer) throws IOException {
        for (int type : groups.keySet()) {
            CounterGroup group = groups.get(type);
            writer.write(String.format(StringLookup._se_v1("").intern(), new Object[]{typeName(group.getId()), group.getTotalCount(), formatPercent(group.getTotalCount() / total)}));
            writer.newLine();
            for (CounterEntry entry : group.getSortedEntries()) {
                writer.write(String.format(StringLookup._se_v1("").intern(), new Object[]{entry.getKey(), entry.getCount()}));
                writer.newLine();
            }
            writer.newLine();
        }
    }

    // Keeps two decimal places of the ratio as a percentage.
    public final String formatPercent(float ratio) {
        // The value is truncated, not rounded: 0.12345 becomes 1234.5, then 1234 as an int, then
        // 12.34.
        return (((int) (ratio * 10000.0f)) / 100.0f) + StringLookup._se_v1("").intern();
    }

    @Override
    public int getType() {
        // Returns the same value as TYPE_ID.
        return 1;
    }

    public static List<String> listFdLinks() {
        // A null from listFiles, for example on an unreadable directory, gives an empty list
        // rather than an exception.
        File[] files = new File(StringLookup._se_v1("").intern()).listFiles();
        if (files == null) {
            Logger.INSTANCE.d(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
            return Collections.emptyList();
        }
        ArrayList<String> out = new ArrayList<>();
        for (File file : files) {
            String target = readFdTarget(file.getAbsolutePath());
            // Entries whose target cannot be resolved are dropped, so the list can be shorter than
            // the directory.
            if (target != null) {
                out.add(target);
            }
        }
        return out;
    }

    public static int countFds() {
        File[] files = new File(StringLookup._se_v1("").intern()).listFiles();
        // An unlistable directory reports Integer.MAX_VALUE rather than zero.
        return files != null ? files.length : Integer.MAX_VALUE;
    }

    public static String getLimitsPath() {
        return StringLookup._se_v1("").intern();
    }

    // The limit is read once and cached; -1 means it has not been found yet.
    public static int getFdLimit() {
        if (fdLimit != -1) {
            return fdLimit;
        }
        FileReader fileReader = null;
        BufferedReader reader = null;
        try {
            fileReader = new FileReader(StringLookup._se_v1("").intern());
            reader = new BufferedReader(fileReader);
            // The loop reads to the end without breaking, so the last matching line sets the
            // limit.
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                } else if (line.contains(StringLookup._se_v1("").intern())) {
                    fdLimit = parseFdLimit(line);
                }
            }
        } catch (IOException e) {
            // On a read error fdLimit keeps whatever was parsed before the error, or -1.
            Logger.INSTANCE.exception(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), e);
        } finally {
            IoUtils.closeQuietly(fileReader);
            IoUtils.closeQuietly(reader);
        }
        return fdLimit;
    }

    public static int parseFdLimit(String line) {
        String[] split = splitPattern.split(line);
        // Uses the second field after splitting. A line with fewer than two fields, or a
        // non-numeric field, yields -1.
        String limitText = split.length > 1 ? split[1] : null;
        if (limitText != null) {
            try {
                return Integer.parseInt(limitText);
            } catch (NumberFormatException e) {
                Logger.INSTANCE.e(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern().concat(limitText));
            }
        }
        return -1;
    }

    public static String getFdDirPath() {
        return StringLookup._se_v1("").intern();
    }

    // Resolves the link target of an fd; before Lollipop this runs an external command.
    public static String readFdTarget(String fdPath) {
        String tag = StringLookup._se_v1("").intern();
        // Os.readlink is only available from API 21, hence the version check.
        if (AndroidVersion.isOverL()) {
            try {
                String out = Os.readlink(fdPath);
                // A success clears the error, so lastError reflects only the most recent call.
                lastError = null;
                return out;
            } catch (Exception e) {
                lastError = e.getMessage();
                Logger.INSTANCE.e(tag, StringLookup._se_v1("").intern() + fdPath + StringLookup._se_v1("").intern() + e.getMessage());
                return null;
            }
        } else {
            String cmd = LogFormatter.format(StringLookup._se_v1("").intern(), fdPath);
            InputStream is = null;
            InputStreamReader streamReader = null;
            BufferedReader reader = null;
            try {
                is = Runtime.getRuntime().exec(cmd).getInputStream();
                streamReader = new InputStreamReader(is);
                reader = new BufferedReader(streamReader);
                // Only the first output line is taken. It is null if the command prints nothing.
                return reader.readLine();
            } catch (IOException e2) {
                Logger.INSTANCE.e(tag, cmd + StringLookup._se_v1("").intern() + e2.getMessage());
                return null;
            } finally {
                IoUtils.closeQuietly(is);
                IoUtils.closeQuietly(streamReader);
                IoUtils.closeQuietly(reader);
            }
        }
    }

    /**
     * Ids 1 to 9 each map to their own label. Any other id, including 0 or negatives, gets the
     * default label.
     */
    public static String typeName(int fdType) {
        switch (fdType) {
            case 1:
                return StringLookup._se_v1("").intern();
            case 2:
                return StringLookup._se_v1("").intern();
            case 3:
                return StringLookup._se_v1("").intern();
            case 4:
                return StringLookup._se_v1("").intern();
            case 5:
                return StringLookup._se_v1("").intern();
            case 6:
                return StringLookup._se_v1("").intern();
            case 7:
                return StringLookup._se_v1("").intern();
            case 8:
                return StringLookup._se_v1("").intern();
            case 9:
                return StringLookup._se_v1("").intern();
            default:
                return StringLookup._se_v1("").intern();
        }
    }
}
