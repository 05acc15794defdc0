/*
 * Computes a keyed MAC over UTF-8 text with a UTF-8 key and returns it as lowercase hex. It
 * returns null after logging when any step throws, for example on an unsupported algorithm name or
 * a null argument.
 */
package com.tencent.rfix.loader.util;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.rfix.loader.log.RFixLog;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hmac工具类
 *
 */
public class HmacUtils {

    /**
     * 利用Hmac加密
     *
     * @param text      加密明文
     * @param secretKey 加密密钥
     * @return 密文
     */
    public static String computeHmac(String text, String secretKey) {
        String type = H7f96fc5e._se_v1("").intern();
        try {
            byte[] data = text.getBytes(StandardCharsets.UTF_8);
            byte[] key = secretKey.getBytes(StandardCharsets.UTF_8);
            Mac mac = Mac.getInstance(type);
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, type);
            mac.init(secretKeySpec);
            byte[] bytes = mac.doFinal(data);
            StringBuilder sb = new StringBuilder();
            int bl = bytes.length;
            for (int i = 0; i < bl; i++) {
                // OR-ing in 0x100 forces three hex digits, so substring(1, 3) keeps exactly two;
                // byte 0x0a gives 10a and then 0a.
                String hex = Integer.toHexString(bytes[i] & 0XFF | 0X100);
                sb.append(hex.substring(1, 3));
            }
            return sb.toString().toLowerCase();
        } catch (Exception e) {
            RFixLog.e(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern(), e);
        }
        return null;
    }

}
