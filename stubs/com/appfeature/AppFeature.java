// Stand-in for the store update/review feature client (a store service is not rebuilt): init checks for an
// update and always finds none, so the version callback is never told to ask for one; each remote callback
// hears, on the main thread, that the check completed.
package com.appfeature;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.appfeature.interfaces.RemoteCallback;
import com.appfeature.interfaces.VersionCallback;
import com.appfeature.utility.RemoteModel;

public class AppFeature {
    private final SparseArray<RemoteCallback> remoteCallbacks = new SparseArray<>();
    private VersionCallback versionCallback;

    private AppFeature() {
    }

    public static AppFeature getInstance(Activity activity, int versionCode) {
        return new AppFeature();
    }

    public AppFeature setDebugMode(boolean debugMode) {
        return this;
    }

    public void setVersionCallback(VersionCallback callback) {
        versionCallback = callback;
    }

    public void addRemoteCallback(int key, RemoteCallback callback) {
        remoteCallbacks.put(key, callback);
    }

    public void removeRemoteCallback(int key) {
        remoteCallbacks.remove(key);
    }

    public void init() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SparseArray<RemoteCallback> callbacks = remoteCallbacks.clone();
                for (int i = 0; i < callbacks.size(); i++) {
                    callbacks.valueAt(i).onComplete("no update", new RemoteModel());
                }
            }
        });
    }
}
