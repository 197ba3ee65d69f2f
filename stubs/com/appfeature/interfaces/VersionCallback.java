// Stand-in for the store update feature's version callback (a store service is not rebuilt).
package com.appfeature.interfaces;

import com.appfeature.utility.UIModel;

public interface VersionCallback {
    void showVersionDialog(Boolean isForceUpdate, UIModel uiModel);
}
