package com.config.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.config.config.ConfigPreferences;

import java.util.UUID;

/**
 * The install's id: a random UUID made once and kept, sent plain in statistics and encoded as
 * the header auth of requests.
 */
public class CryptoUtil {

    public interface onRemoteConfigLoad {
        void onRemoteConfigLoad();
    }

    public static String getUuidSimple(Context context) {
        String uuid = ConfigPreferences.getUuid(context);
        // Made only when none is kept. Every later call returns the same id until app data is
        // cleared.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            ConfigPreferences.setUuid(context, uuid);
        }
        return uuid;
    }

    public static String getUuidEncrypt(Context context) {
        // URL-safe Base64 of the id. EncryptData.decode gives the id back.
        return EncryptData.encode(getUuidSimple(context));
    }

    /**
     * Makes sure the install's id exists, then tells the callback on the main thread.
     */
    public static void initRemoteConfig(Context context, onRemoteConfigLoad callback) {
        getUuidSimple(context);
        // Posted, so the callback runs after this method returns, even on the main thread.
        new Handler(Looper.getMainLooper()).post(callback::onRemoteConfigLoad);
    }
}
