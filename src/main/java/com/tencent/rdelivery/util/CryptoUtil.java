/*
 * Static helpers that create random symmetric keys, decode Base64 X.509 public keys, and run
 * Cipher encryption and decryption, either with a fixed IV (encryptAes, decryptAes) or without
 * explicit parameters (encryptWithKey, decryptWithKey). Algorithm and transformation names come
 * from StringLookup at each call. No state is shared; every method builds its own Cipher,
 * KeyFactory or key. The caught failures are logged and turned into a null key or an empty array
 * instead of being thrown, so callers must check the result.
 */
package com.tencent.rdelivery.util;

import android.util.Base64;
import android.util.Log;

import apkmanager.stringen.v1.StringLookup;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
    private static final String tag = "";
    private static final String algorithm = "";
    private static final String keyName = "";
    private static final String cipherName = "AES";
    public static final String hexSeparator = "";
    public static final int encryptMode = 1;

    public CryptoUtil() {
    }

    public static Key generateKey() {
        // Sixteen bytes from SecureRandom give 128 bits of key material; the algorithm label
        // attached to the SecretKeySpec comes from StringLookup.
        byte[] encodedBytes = new byte[16];
        SecureRandom sr = new SecureRandom();
        sr.nextBytes(encodedBytes);
        return new SecretKeySpec(encodedBytes, StringLookup._se_v1("").intern());
    }

    public static PublicKey decodePublicKey(String publicKey) {
        // A null argument is logged as a warning and returns null before any decoding is tried.
        if (publicKey == null) {
            Log.w(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern());
            return null;
        } else {
            X509EncodedKeySpec keySpec = null;

            try {
                // Flag 0 is Base64.DEFAULT; malformed Base64 throws IllegalArgumentException,
                // which is logged and returns null.
                byte[] keyBytes = Base64.decode(publicKey, 0);
                keySpec = new X509EncodedKeySpec(keyBytes);
            } catch (IllegalArgumentException e) {
                Log.w(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), e);
                return null;
            }

            try {
                // An unknown algorithm name or bytes that are not a valid X.509 key for it are
                // logged in the catches and fall through to the final return null.
                KeyFactory factory = KeyFactory.getInstance(StringLookup._se_v1("").intern());
                return factory.generatePublic(keySpec);
            } catch (NoSuchAlgorithmException e) {
                Log.e(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), e);
                e.printStackTrace();
            } catch (InvalidKeySpecException e) {
                Log.e(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), e);
                e.printStackTrace();
            }

            return null;
        }
    }

    public static byte[] encryptAes(byte[] plain, Key key) {
        // Starts as an empty array so that a caught failure returns length zero instead of null.
        byte[] cipherData = new byte[0];

        try {
            Cipher ciph = Cipher.getInstance(StringLookup._se_v1("").intern());
            // Mode 1 is Cipher.ENCRYPT_MODE; the sixteen-byte IV is built the same way in
            // decryptAes, so both sides use the same IV without it being passed along with the
            // data.
            ciph.init(1, key, new IvParameterSpec(new byte[16]));
            cipherData = ciph.doFinal(plain);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException | InvalidAlgorithmParameterException e) {
            // The multi-catch variable is widened to GeneralSecurityException, the common
            // supertype of all six caught types, so one log call covers them.
            GeneralSecurityException exp = e;
            Log.e(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), exp);
            exp.printStackTrace();
        }

        return cipherData;
    }

    /**
     * decode is the ciphertext and decryptedBytes are raw key bytes, wrapped into a SecretKeySpec
     * here instead of being passed in as a Key.
     */
    public static byte[] decryptAes(byte[] decode, byte[] decryptedBytes) {
        byte[] decryptedData = new byte[0];

        try {
            Cipher ciph = Cipher.getInstance(StringLookup._se_v1("").intern());
            IvParameterSpec iv = new IvParameterSpec(new byte[16]);
            // A null or empty decryptedBytes makes the SecretKeySpec constructor throw
            // IllegalArgumentException, which none of the catches below handle.
            SecretKeySpec keySpec = new SecretKeySpec(decryptedBytes, StringLookup._se_v1("").intern());
            // Mode 2 is Cipher.DECRYPT_MODE; any of the caught exceptions leaves decryptedData as
            // the empty array.
            ciph.init(2, keySpec, iv);
            decryptedData = ciph.doFinal(decode);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException | InvalidKeyException | InvalidAlgorithmParameterException e) {
            GeneralSecurityException exp = e;
            Log.e(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), exp);
            exp.printStackTrace();
        }

        return decryptedData;
    }

    public static byte[] decryptWithKey(byte[] decode, Key key) {
        byte[] decryptedData = new byte[0];

        try {
            Cipher ciph = Cipher.getInstance(StringLookup._se_v1("").intern());
            // Unlike decryptAes, init gets no IvParameterSpec, and the caller supplies a complete
            // Key object.
            ciph.init(2, key);
            decryptedData = ciph.doFinal(decode);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException | InvalidKeyException e) {
            GeneralSecurityException exp = e;
            Log.e(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), exp);
            exp.printStackTrace();
        }

        return decryptedData;
    }

    public static byte[] encryptWithKey(byte[] plain, Key key) {
        byte[] cipherData = new byte[0];

        try {
            Cipher ciph = Cipher.getInstance(StringLookup._se_v1("").intern());
            // Encrypting counterpart of decryptWithKey: mode 1 with the caller's Key and no
            // explicit parameters, returning the empty array on a caught failure.
            ciph.init(1, key);
            cipherData = ciph.doFinal(plain);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | BadPaddingException | IllegalBlockSizeException e) {
            GeneralSecurityException exp = e;
            Log.e(StringLookup._se_v1("").intern(), StringLookup._se_v1("").intern(), exp);
            exp.printStackTrace();
        }

        return cipherData;
    }
}
