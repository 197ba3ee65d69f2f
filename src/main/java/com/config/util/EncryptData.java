package com.config.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The transport encoding of statistics payloads: URL-safe Base64 of the UTF-8 text.
 */
public class EncryptData {

    public static String encode(String data) {
        if (data == null) {
            return null;
        }
        // URL_SAFE uses - and _ for + and /, and NO_WRAP keeps one line. For example, "ab?"
        // becomes "YWI_".
        return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * @return the decoded text, or null when the input is null or not such an encoding
     */
    public static String decode(String data) {
        if (data == null) {
            return null;
        }
        try {
            return new String(Base64.decode(data, Base64.URL_SAFE | Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
