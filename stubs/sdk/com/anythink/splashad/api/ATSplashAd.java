// Stand-in for the AnyThink (TopOn) ads SDK, which no registry here serves:
// a splash ad; loading answers "no fill" through onNoAdError on the main thread (unless destroyed first).
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.anythink.core.api.AdError;

public class ATSplashAd {
    private ATSplashAdListener listener;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onNoAdError(AdError.noFill());
        });
    }

    public void show(Activity activity, ViewGroup container) {
    }

    /** Spelled as in the SDK. */
    public void onDestory() {
        listener = null;
    }
}
