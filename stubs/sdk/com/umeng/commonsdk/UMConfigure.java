// Stand-in for the UMeng share/login SDK (WeChat sign-in), which no registry here serves:
// SDK start-up (nothing to start).
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    private UMConfigure() {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
