// Stand-in for the store update feature's check callback (a store service is not rebuilt).
package com.appfeature.interfaces;

import com.appfeature.utility.RemoteModel;

public interface RemoteCallback {
    void onComplete(String status, RemoteModel remoteModel);

    void onError(String error);
}
