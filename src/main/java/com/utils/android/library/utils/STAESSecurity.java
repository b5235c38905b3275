/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding and exchanges ciphertext
 * as Base64 text; any failure yields null. The caller supplies the key text, and keySpec turns it
 * into the AES key.
 */
package com.utils.android.library.utils;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 埋点缓存的AES加解密，密文为Base64文本
 */
public class STAESSecurity {

    private static final String KEY = "valvavia_st_sdk_track";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String getKey() {
        return KEY;
    }

    public static String encrypt(String key, String plain) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
            // NO_WRAP keeps the Base64 output on one line with no newline characters.
            return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解密失败时返回null
     */
    public static String decrypt(String key, String cipherText) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
            return new String(cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static SecretKeySpec keySpec(String key) throws Exception {
        // MD5 always yields 16 bytes, so a key string of any length becomes a 128-bit AES key.
        return new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8")), "AES");
    }
}
