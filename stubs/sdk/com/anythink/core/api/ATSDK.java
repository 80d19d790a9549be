// Stand-in for the AnyThink (TopOn) ads SDK, which no registry here serves:
// SDK start-up (nothing to start).
package com.anythink.core.api;

import android.content.Context;

public final class ATSDK {
    private ATSDK() {
    }

    public static void init(Context context, String appId, String appKey) {
    }
}
