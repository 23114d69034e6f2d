/*
 * truncate shortens long input for the signature, and getDigest returns the lowercase hex SHA-256
 * of the UTF-8 bytes.
 */
package net.torrilor.idea.plugin.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 翻译接口 v3 签名用到的字符串处理
 */
public class StringHelper {

    /**
     * Up to 20 characters pass unchanged; a 25-character input becomes its first 10 characters,
     * then 25, then its last 10.
     */
    public static String truncate(String q) {
        int len = q.length();
        return len <= 20 ? q : q.substring(0, 10) + len + q.substring(len - 10);
    }

    public static String getDigest(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
