/*
 * Hashes a string's UTF-8 bytes with MD5 and renders the 16-byte digest as 32 lowercase hex
 * digits.
 */
package com.oblelio.fusionsdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 描述: MD5 摘要
 */
public class JyMD5 {
    /**
     * 字符串的 MD5
     * @param str 字符串
     * @return    32 位小写十六进制
     */
    public static String stringToMD5(String str) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // Masking with 0xff turns a signed byte into the range 0..255 before formatting,
                // so -1 becomes ff and 10 becomes 0a. Every byte yields exactly two digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so a failed lookup is rethrown unchecked
            // instead of returning null.
            throw new IllegalStateException(e);
        }
    }
}
