// Stand-in for the AnyThink (TopOn) ads SDK, which no registry here serves:
// a rewarded video; loading answers "no fill" through onRewardedVideoAdFailed on the main thread,
// so onReward is never called.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.AdError;

public class ATRewardVideoAd {
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onRewardedVideoAdFailed(AdError.noFill());
        });
    }

    public void show(Activity activity) {
    }
}
