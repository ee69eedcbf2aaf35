package com.calrano.oxygen.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class QueryEnCode {

    /**
     * XORs the UTF-8 bytes of plain with the key's bytes, repeating the key, and Base64-encodes the
     * result on one line.
     */
    public static String base64_encode_xor(String plain, String key) {
        byte[] data = plain.getBytes(StandardCharsets.UTF_8);
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        if (keyBytes.length > 0) {
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) (data[i] ^ keyBytes[i % keyBytes.length]);
            }
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
