/*
 * Computes MD5 digests of strings and files and renders them as lowercase hex strings; both digest
 * methods pass their 16-byte result through toHexString. Failures are printed and reported through
 * the return value instead of being thrown: an empty string for text and null for files.
 */
package com.valvavia.game.h5.android.utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class MD5 {

    /**
     * 字符串MD5摘要
     */
    public static String md5(String string) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // A null string gives an empty string, which is the same value returned when an
            // exception is caught below.
            if (string == null) {
                return "";
            }
            byte[] btInput = null;
            try {
                btInput = string.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // If UTF-8 encoding failed, btInput is still null, digest throws, and the outer catch
            // returns an empty string.
            byte[] results = digest.digest(btInput);
            return toHexString(results);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 文件MD5摘要
     */
    public static String MD5File(String filePathString) {
        byte[] buffer = new byte[1024];
        String ret = null;
        try {
            InputStream inputStream = new FileInputStream(filePathString);
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            int numRead = 0;
            // The file is hashed in chunks of up to 1024 bytes; read returns -1 at end of stream,
            // which ends the loop.
            while ((numRead = inputStream.read(buffer)) > 0) {
                messageDigest.update(buffer, 0, numRead);
            }
            inputStream.close();
            byte[] results = messageDigest.digest();
            ret = toHexString(results);
        } catch (Exception e) {
            e.printStackTrace();
            ret = null;
        }
        return ret;
    }

    /**
     * HEX编码
     */
    public static String toHexString(byte[] data) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            // Masking maps a signed byte to 0..255, so byte -1 becomes 255 and then "ff".
            int ri = data[i] & 0xFF;
            // Values below 16 get a leading zero so every byte is exactly two characters, for
            // example 0x0a becomes "0a"; a 16-byte digest therefore gives 32 characters.
            if (ri < 0x10) {
                sb.append("0");
            }
            String hex = Integer.toHexString(ri);
            sb.append(hex);
        }
        return sb.toString();
    }

}
