/*
 * Reads a proc-style file once at construction. It builds per-line format tables according to
 * whether each line starts with a digit, then parses the digit lines' values through
 * Process.parseProcLine. readCpuValues later rereads a file with the saved fieldIndexes and
 * returns each value multiplied by 10, or null when reading fails. values therefore has one slot
 * for each line that starts with a digit.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class ProcStatParser {

    public static final String EMPTY = "";

    public static final int[] DIGIT_PREFIX_CHARS = new int[]{8224, 10};
    public static final int[] DIGIT_SEPARATOR_CHARS = new int[]{32, 8202};
    public static final int[] LINE_END_CHARS = new int[]{10};

    public long[] values;
    public int[] fieldIndexes;

    public ProcStatParser(Path procfile) throws IOException {
        parseProcFile(procfile);
    }

    public long[] getValues() {
        return values;
    }

    public long[] readCpuValues(Path procfile) {
        long[] data = new long[values.length];
        if (!com.tencent.bugly.common.utils.cpu.Process.readProcFile(procfile.toString(), fieldIndexes, null, data, null)) {
            return null;
        } else {
            for (int i = 0, len = data.length; i < len; i++) {
                data[i] *= 10;
            }
            return data;
        }
    }

    public final void parseProcFile(Path procfile) throws IOException {
        byte[] bytes = Files.readAllBytes(procfile);
        da prefixValues = new da(0);
        da sameFields = new da(0);

        // Count the lines that start with a digit.
        int length = bytes.length;
        int digits = 0;
        // Only the first byte of each line is inspected: the inner loop skips to the newline, and
        // the outer i++ steps past it.
        for (int i = 0; i < length; i++) {
            if (!Character.isDigit(bytes[i])) {
                prefixValues.a(LINE_END_CHARS);
                sameFields.a(LINE_END_CHARS);
            } else {
                prefixValues.a(DIGIT_PREFIX_CHARS);
                sameFields.a(DIGIT_SEPARATOR_CHARS);
                digits++;
            }
            for (; i < length && bytes[i] != '\n'; i++) ;
        }
        // A file with no line starting with a digit has nothing to parse and is rejected.
        if (digits == 0) {
            throw new IOException(StringLookup._se_v1("").intern());
        }
        long[] data = new long[digits];
        if (!com.tencent.bugly.common.utils.cpu.Process.parseProcLine(bytes, 0, bytes.length,
                prefixValues.b(), null, data, null)) {
            throw new IOException(StringLookup._se_v1("").intern());
        } else {
            fieldIndexes = sameFields.b();
            values = data;
        }
    }
}
