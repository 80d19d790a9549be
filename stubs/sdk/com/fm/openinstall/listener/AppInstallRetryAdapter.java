// Stand-in for the OpenInstall SDK's install listener, which no registry here serves.
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

public abstract class AppInstallRetryAdapter {
    public abstract void onInstall(AppData appData, boolean retry);
}
