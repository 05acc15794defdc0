/*
 * Converts between bytes and uppercase hexadecimal text, two characters per byte with the high
 * nibble first. bytesToHex and byteToHex index into HEX_DIGITS, while hexToBytes maps each
 * character back through hexCharValue. The two directions treat null and empty input differently:
 * encoding returns null, decoding returns the shared EMPTY_BYTES array. benchmarkRoundTrip pushes
 * strings through both directions to check that they invert each other.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

public class HexCodec {
    public static final byte[] EMPTY_BYTES = new byte[0];
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A','B', 'C', 'D', 'E', 'F'};

    // Round-trips formatted strings through the hex encoding, printing mismatches and the elapsed time.
    public static void benchmarkRoundTrip(String[] args) {
        long currentTimeMillis = System.currentTimeMillis();
        int i = 0;
        while (i < 1000000) {
            String s = StringFormatter.format(StringLookup._se_v1("").intern(), i);
            byte[] bytesToHex = hexToBytes(bytesToHex(s.getBytes()));
            if (!new String(bytesToHex).equals(s)) {
                System.out.println(StringLookup._se_v1("").intern().concat(s));
            }
            i++;
        }
        System.out.println(new StringBuilder(StringLookup._se_v1("").intern()).append(System.currentTimeMillis() - currentTimeMillis).toString());
    }

    public static String byteToHex(byte b) {
        char[] chars = new char[2];
        chars[1] = HEX_DIGITS[b & 15];
        // The byte is shifted as a sign-extended int, cast back to byte, then masked. For example,
        // 0xFF (-1) gives 15, which is 'F'.
        chars[0] = HEX_DIGITS[(byte) (b >>> 4) & 15];
        return new String(chars);
    }

    public static String bytesToHex(byte[] bytes) {
        // Returns null rather than an empty string. hexToBytes(null) still gives back an empty
        // array, so an empty input round-trips.
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        char[] chars = new char[(bytes.length * 2)];
        for (int i = 0; i < bytes.length; i++) {
            byte b = bytes[i];
            chars[i * 2 + 1] = HEX_DIGITS[b & 15];
            chars[i * 2] = HEX_DIGITS[(byte) (b >>> 4) & 15];
        }
        return new String(chars);
    }

    public static byte hexCharValue(char c) {
        // '0'-'9' subtract 48, 'a'-'f' subtract 87 and 'A'-'F' subtract 55, so both 'a' and 'A'
        // give 10. Any other character silently becomes 0.
        return c < '0' || c > '9' ? (c < 'a' || c > 'f') ? (c < 'A' || c > 'F') ? (byte) 0 : (byte) (c - 55) : (byte) (c - 87) : (byte) (c - 48);
    }

    public static byte hexStringValue(String str) {
        // Only a single-character string is decoded; any other length yields 0.
        if (str == null || str.length() != 1) {
            return (byte) 0;
        }
        return hexCharValue(str.charAt(0));
    }

    public static byte[] hexToBytes(String str) {
        if (str == null || str.equals("")) {
            return EMPTY_BYTES;
        }
        // Integer division drops a trailing odd character, so "ABC" decodes only "AB".
        int length = str.length() / 2;
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            int i2 = i * 2;
            char highChar = str.charAt(i2);
            char lowChar = str.charAt(i2 + 1);
            // For example, "7F" gives 7*16+15 = 127, and "FF" gives 255, which wraps to -1 in the
            // byte cast.
            bytes[i] = (byte) ((hexCharValue(highChar) * 16) + hexCharValue(lowChar));
        }
        return bytes;
    }
}
