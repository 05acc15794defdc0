/* Stand-in for the SDK's cpu Process helper (outside code, not served): reads numeric fields of /proc files. */
package com.tencent.bugly.common.utils.cpu;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Process {
    /** The CPU ticks (user + system) of a process from /proc/PID/stat, or -1 when it can't be read. */
    public static int query(int pid) {
        long[] t = new long[2];
        return readProcFile("/proc/" + pid + "/stat", new int[] {13, 14}, null, t, null) ? (int) (t[0] + t[1]) : -1;
    }

    /** Parses the whitespace-separated fields at the given indexes of a line of bytes into longs. */
    public static boolean parseProcLine(byte[] b, int start, int end, int[] fieldIndexes, String[] outStrings, long[] outLongs, float[] outFloats) {
        String[] f = new String(b, start, end - start, StandardCharsets.UTF_8).trim().split("\\s+");
        try {
            for (int i = 0; i < fieldIndexes.length && outLongs != null && i < outLongs.length; i++) {
                int idx = fieldIndexes[i];
                outLongs[i] = idx < f.length ? Long.parseLong(f[idx]) : 0;
            }
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Reads the whitespace-separated fields at the given indexes of a /proc file into longs. */
    public static boolean readProcFile(String file, int[] fieldIndexes, String[] outStrings, long[] outLongs, float[] outFloats) {
        try {
            String[] f = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8).trim().split("\\s+");
            for (int i = 0; i < fieldIndexes.length && outLongs != null && i < outLongs.length; i++) {
                int idx = fieldIndexes[i];
                outLongs[i] = idx < f.length ? Long.parseLong(f[idx].replaceAll("[^0-9-]", "0")) : 0;
            }
            return true;
        } catch (IOException | NumberFormatException e) {
            return false;
        }
    }
}
