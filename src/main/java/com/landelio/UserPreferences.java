/*
 * Reads and writes the user's login profile through MCQPreferences, using one instance bound to
 * the context from the first getInstance call. Each getter reads, and each setter writes, a fixed
 * key prefixed with mcq_sdk_, and setters return this so several fields can be saved in one chain.
 * The photo host key is only read here and has no setter.
 */
package com.landelio;

import android.content.Context;

import com.landelio.util.MCQPreferences;

public class UserPreferences {
    private final Context context;
    private static UserPreferences instance;
    private UserPreferences(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's context is kept; later calls ignore their argument and return the
     * existing instance.
     */
    public static UserPreferences getInstance(Context context) {
        if (instance == null)
            instance = new UserPreferences(context);
        return instance;
    }

    public boolean isLoginComplete() {
        return MCQPreferences.getBoolean(context, "mcq_sdk_IsLoginComplete");
    }

    public String getUserId() {
        return MCQPreferences.getString(context, "mcq_sdk_UserId");
    }

    public String getEmailId() {
        return MCQPreferences.getString(context, "mcq_sdk_EmailId");
    }

    public String getUserName() {
        return MCQPreferences.getString(context, "mcq_sdk_UserName");
    }

    /**
     * The base URL of relative photo paths.
     */
    public String getPhotoHost() {
        return MCQPreferences.getString(context, "mcq_sdk_PhotoHost");
    }

    public String getPhotoUrl() {
        return MCQPreferences.getString(context, "mcq_sdk_PhotoUrl");
    }

    public UserPreferences setUserId(String userId) {
        MCQPreferences.setString(context, "mcq_sdk_UserId", userId);
        return this;
    }

    public UserPreferences setEmailId(String emailId) {
        MCQPreferences.setString(context, "mcq_sdk_EmailId", emailId);
        return this;
    }

    public UserPreferences setUserName(String userName) {
        MCQPreferences.setString(context, "mcq_sdk_UserName", userName);
        return this;
    }

    public UserPreferences setPhotoUrl(String photoUrl) {
        MCQPreferences.setString(context, "mcq_sdk_PhotoUrl", photoUrl);
        return this;
    }

    /**
     * Writes the flag that isLoginComplete reads, which McqSdkManager.openLeaderBoard checks
     * before opening the board.
     */
    public UserPreferences setLoginComplete(boolean loginComplete) {
        MCQPreferences.setBoolean(context, "mcq_sdk_IsLoginComplete", loginComplete);
        return this;
    }

}
