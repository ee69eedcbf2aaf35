/*
 * Computes lowercase hex MD5 digests of text or of a file's bytes; both results go through toHex.
 */
package com.calrano.oxygen.utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5Util {

    /**
     * Lowercase hex MD5 of the UTF-8 text; null is taken as "".
     */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHex(digest.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // On failure this returns an empty string, while fileMD5 returns null.
            LogUtil.exception(e);
            return "";
        }
    }

    /**
     * Lowercase hex MD5 of the file's bytes; null when it cannot be read.
     */
    public static String fileMD5(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Reads 8 KB at a time, so large files are never held in memory whole.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            LogUtil.exception(e);
            return null;
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xff turns the signed byte into 0–255 and %02x pads it to two digits. Example:
            // -1 becomes "ff" and 10 becomes "0a", so a 16-byte digest gives 32 characters.
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
