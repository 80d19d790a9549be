/*
 * Loads a rewarded video and shows it as soon as it loads. It uses the notes reward placement when
 * the package is com.keep.accounts and the scan placement otherwise. The newest ad object is held
 * in a static field, and the listener shows its ad only while it is still that field's value, so
 * destroy() or a later call cancels an earlier pending show. Results reach the caller through
 * RewardCallback: onFail on load failure, onReward when the SDK grants the reward, and onClose
 * when the video closes.
 */
package com.model.advert;

import android.app.Activity;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.model.network.utils.DevicesUtils;

public class ATRewardAdManager {

    /**
     * Callers may pass null, because each listener method checks before calling.
     */
    public interface RewardCallback {
        void onReward();

        void onClose();

        void onFail(String error);
    }

    private static final String TAG = "AnyThinkAD";
    private static ATRewardVideoAd ad;

    public static void showRewardAd(Activity activity, RewardCallback callback) {
        String unitId;
        // This is an exact string match, so any other package name, including one with a suffix,
        // gets the scan placement.
        if (DevicesUtils.getPackageName(activity).equals("com.keep.accounts")) {
            unitId = ADCodeConstants.notesReward;
        } else {
            unitId = ADCodeConstants.scanReward;
        }
        ATRewardVideoAd rewardAd = new ATRewardVideoAd(activity, unitId);
        ad = rewardAd;

        ad.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // The ad is shown immediately on load, so the video appears some time after the
                // call returns, unless destroy() or a newer call has replaced it meanwhile.
                if (ad == rewardAd) rewardAd.show(activity);
            }

            @Override
            public void onRewardedVideoAdFailed(AdError error) {
                Log.e(TAG, "加载失败：" + error.getFullErrorInfo());
                // The caller receives the same full error text that is logged.
                if (callback != null) callback.onFail(error.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError error, ATAdInfo entity) {
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                // onClose is sent on every close, with no record of whether onReward came first,
                // so a caller that needs both must track that itself.
                if (callback != null) callback.onClose();
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
            }

            @Override
            public void onReward(ATAdInfo entity) {
                // This runs independently of the close callback, so a caller cannot assume the two
                // arrive in a particular order.
                if (callback != null) callback.onReward();
            }
        });

        ad.load();
    }


    /**
     * Only clears the static reference, so an ad still loading is not shown. A second call does
     * nothing.
     */
    public static void destroy() {
        if (ad != null) {

            ad = null;
        }
    }
}
