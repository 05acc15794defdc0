/*
 * Converts between bytes and uppercase two-digit hexadecimal text. Encoding looks up each nibble
 * in HEX_DIGITS, high nibble first, and decoding maps each character pair back through
 * charToNibble, so hexToBytes(bytesToHex(b)) returns b; selfTest runs that round trip on a million
 * strings.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class HexUtil {
    /**
     * Shared zero-length result that hexToBytes returns for null or empty input, so callers get an
     * array instead of null.
     */
    public static final byte[] EMPTY_BYTES = new byte[0];
    public static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    /**
     * Subtracting 'W' (87) maps 'a' to 10 and subtracting '7' (55) maps 'A' to 10; any non-hex
     * character becomes 0 instead of failing.
     */
    public static byte charToNibble(char c) {
        byte b;
        if (c >= '0' && c <= '9') {
            b = (byte) (c - '0');
        } else if (c >= 'a' && c <= 'f') {
            b = (byte) (c - 'W');
        } else if (c >= 'A' && c <= 'F') {
            b = (byte) (c - '7');
        } else {
            b = 0;
        }
        return b;
    }

    public static byte stringToNibble(String str) {
        if (str != null && str.length() == 1) {
            return charToNibble(str.charAt(0));
        }
        return (byte) 0;
    }

    public static String byteToHex(byte b) {
        char[] chars = new char[2];
        char[] digits = HEX_DIGITS;
        // Masking after the shift picks the right nibble even for negative bytes: (byte) 0xAB
        // gives 'A' then 'B'.
        chars[1] = digits[b & 15];
        chars[0] = digits[(b >>> 4) & 15];
        return new String(chars);
    }

    public static String bufferToHex(ByteBuffer byteBuffer) {
        // The duplicate has its own position and limit, so flipping it reads bytes 0 up to the
        // caller's position without moving the original buffer.
        ByteBuffer duplicate = byteBuffer.duplicate();
        ((Buffer) duplicate).flip();
        byte[] bytes = new byte[duplicate.limit()];
        duplicate.get(bytes);
        return bytesToHex(bytes);
    }

    public static String bytesToHex(byte[] bytes) {
        // Null or empty input returns null, while hexToBytes returns EMPTY_BYTES in the reverse
        // case.
        if (bytes != null && bytes.length != 0) {
            char[] chars = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                byte b = bytes[i];
                int offset = i * 2;
                char[] digits = HEX_DIGITS;
                chars[offset + 1] = digits[b & 15];
                chars[offset] = digits[(b >>> 4) & 15];
            }
            return new String(chars);
        }
        return null;
    }

    public static void selfTest(String[] args) {
        long currentTimeMillis = System.currentTimeMillis();
        for (int i = 0; i < 1000000; i++) {
            String sample = RetryMessages.format(StringLookup._se_v1("").intern(), i);
            byte[] hexToBytes = hexToBytes(bytesToHex(sample.getBytes()));
            if (!new String(hexToBytes).equals(sample)) {
                System.out.println(StringLookup._se_v1("").intern().concat(sample));
            }
        }
        System.out.println(StringLookup._se_v1("").intern() + (System.currentTimeMillis() - currentTimeMillis));
    }

    public static byte[] hexToBytes(String str) {
        if (str != null && !str.equals("")) {
            // An odd-length string drops its last character.
            byte[] bytes = new byte[str.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                int offset = i * 2;
                char highChar = str.charAt(offset);
                char lowChar = str.charAt(offset + 1);
                // "7f" gives 15 + 7 * 16 = 127.
                bytes[i] = (byte) (charToNibble(lowChar) + (charToNibble(highChar) * 16));
            }
            return bytes;
        }
        return EMPTY_BYTES;
    }
}
