// Stand-in for the OpenInstall SDK (install attribution), which no registry here serves:
// a wake-up answers with the intent's data and no channel; an install query answers with empty data.
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;

import com.fm.openinstall.listener.AppInstallRetryAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

public final class OpenInstall {

    private OpenInstall() {
    }

    public static void init(Context context) {
    }

    /** Answers only when the intent carries data (a link that opened the app). */
    public static void getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
        if (intent == null || intent.getData() == null || adapter == null) return;
        adapter.onWakeUp(new AppData("", intent.getData().toString()));
    }

    /** No attribution service here: empty data, not from a wake-up. */
    public static void getInstallCanRetry(AppInstallRetryAdapter adapter, int seconds) {
        if (adapter != null) adapter.onInstall(new AppData("", ""), false);
    }
}
