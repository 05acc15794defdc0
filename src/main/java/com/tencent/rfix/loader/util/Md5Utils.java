/*
 * Turns a file, stream or byte array into a hex digest string through MessageDigest, and compares
 * a file against an expected value. md5OfFile opens the file and hands the stream to md5OfStream,
 * and checkFileMd5 builds on md5OfFile. The digest methods log exceptions and return null instead
 * of throwing.
 */
package com.tencent.rfix.loader.util;

import android.text.TextUtils;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.rfix.loader.log.RFixLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5工具类
 *
 */
public class Md5Utils {

    /**
     * 获取文件MD5
     */
    public static String md5OfFile(final File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
            return md5OfStream(is);
        } catch (Exception ex) {
            RFixLog.e(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern(), ex);
        } finally {
            // The file stream is closed here, because md5OfStream leaves its input open.
            FileUtils.closeQuietly(is);
        }
        return null;
    }

    /**
     * 获取输入流MD5
     */
    public static String md5OfStream(final InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance(H7f96fc5e._se_v1("").intern());
            StringBuilder sb = new StringBuilder(32);
            BufferedInputStream bis = new BufferedInputStream(in);
            byte[] data = new byte[1024 * 100];
            int read;
            // Reads until -1; the 100 KB buffer only limits how much memory each read uses.
            while ((read = bis.read(data)) != -1) {
                md.update(data, 0, read);
            }
            byte[] bytes = md.digest();
            for (int i = 0, l = bytes.length; i < l; i++) {
                // Adding 0x100 and then dropping the first character pads each byte to two digits;
                // 0x05 becomes 105 and then 05.
                sb.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1));
            }
            return sb.toString();
        } catch (Exception e) {
            RFixLog.e(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern(), e);
        }
        return null;
    }

    /**
     * 获取字节数组MD5
     */
    public static String md5OfBytes(byte[] bytes) {
        try {
            MessageDigest md = MessageDigest.getInstance(H7f96fc5e._se_v1("").intern());
            md.update(bytes);
            byte[] messageDigest = md.digest();
            int bl = messageDigest.length;
            char str[] = new char[bl * 2];
            int k = 0;
            for (int i = 0; i < bl; i++) {
                byte byte0 = messageDigest[i];
                // byte0 >>> 4 promotes the byte to int with sign extension, so the & 0xf mask is
                // what keeps the high nibble between 0 and 15; byte 0xAB (-85) gives indexes 10
                // and 11. Letter case comes from LoadStatus.HEX_DIGITS.
                str[k++] = LoadStatus.HEX_DIGITS[byte0 >>> 4 & 0xf];
                str[k++] = LoadStatus.HEX_DIGITS[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception ex) {
            RFixLog.e(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern(), ex);
        }
        return null;
    }

    /**
     * 检查文件MD5
     */
    public static boolean checkFileMd5(File file, String checkedMd5) {
        // A null expected value never matches, even when the file is missing.
        if (checkedMd5 == null) {
            return false;
        }
        String md5 = md5OfFile(file);
        // A null md5 from a missing or unreadable file compares unequal to the non-null
        // checkedMd5, so such a file fails the check.
        return TextUtils.equals(md5, checkedMd5);
    }

    /**
     * MD5是否有效
     */
    public static boolean isInvalidMd5(String md5) {
        // Only null and length are checked; the characters themselves are not validated.
        return md5 == null || md5.length() != 32;
    }

}
