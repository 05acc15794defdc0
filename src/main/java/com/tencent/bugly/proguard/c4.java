/*
 * Holds a key string and uses it to encrypt or decrypt byte arrays through a JCA Cipher built from
 * a DES key spec. A fresh Cipher is created on each call, so calls share only the key field.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class c4 implements b5 {
    /**
     * Null until a key is set.
     */
    public String a = null;

    @Override
    public String a() {
        return this.a;
    }

    @Override
    public void a(String key) {
        // A null key is ignored, so once set the key can be replaced but never cleared.
        if (key != null) {
            this.a = key;
        }
    }

    // Encrypts; the key bytes also serve as the IV.
    @Override
    public byte[] b(byte[] data) throws Exception, NoSuchAlgorithmException {
        // Returns null rather than throwing when no key is set or data is null; other failures
        // propagate to the caller.
        if (this.a == null || data == null) {
            return null;
        }
        Cipher cipher = Cipher.getInstance(StringLookup._se_v1("").intern());
        String charset = StringLookup._se_v1("").intern();
        // DESKeySpec reads the first 8 bytes of the encoded key and throws InvalidKeyException if
        // there are fewer.
        DESKeySpec keySpec = new DESKeySpec(this.a.getBytes(charset));
        // Mode 1 is Cipher.ENCRYPT_MODE.
        cipher.init(1, SecretKeyFactory.getInstance(StringLookup._se_v1("").intern()).generateSecret(keySpec), new IvParameterSpec(this.a.getBytes(charset)));
        return cipher.doFinal(data);
    }

    // Decrypts; the key bytes also serve as the IV.
    @Override
    public byte[] a(byte[] data) throws Exception {
        if (this.a == null || data == null) {
            return null;
        }
        Cipher cipher = Cipher.getInstance(StringLookup._se_v1("").intern());
        String charset = StringLookup._se_v1("").intern();
        DESKeySpec keySpec = new DESKeySpec(this.a.getBytes(charset));
        // Mode 2 is Cipher.DECRYPT_MODE; key and IV both come from the same string, so data
        // decrypts only with the key string used to encrypt it.
        cipher.init(2, SecretKeyFactory.getInstance(StringLookup._se_v1("").intern()).generateSecret(keySpec), new IvParameterSpec(this.a.getBytes(charset)));
        return cipher.doFinal(data);
    }
}
