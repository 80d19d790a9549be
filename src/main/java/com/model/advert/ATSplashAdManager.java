/*
 * Loads a splash ad for the notes or scan placement, chosen by whether the package is
 * com.keep.accounts, and shows it in the given container as soon as it loads. A static field holds
 * the current splash. The load callback reads that field to show the ad, and destroy() tears it
 * down with the SDK's onDestory and clears it. The caller learns the outcome through
 * SplashListener: onDismiss after the ad closes, or onFail when no ad is available.
 */
package com.model.advert;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.model.network.utils.DevicesUtils;

public class ATSplashAdManager {

    private static final String TAG = "AnyThinkAD";
    private static ATSplashAd splashAd;

    public interface SplashListener {
        void onDismiss();

        void onFail(String error);
    }

    public static void showSplashAd(Activity activity, ViewGroup container, SplashListener listener) {
        String unitId;
        if (DevicesUtils.getPackageName(activity).equals("com.keep.accounts")) {
            unitId = ADCodeConstants.notesSplash;
        } else {
            unitId = ADCodeConstants.scanSplash;
        }
        splashAd = new ATSplashAd(activity, unitId, new ATSplashAdListener() {
            @Override
            public void onAdLoaded(boolean isTimeout) {
                Log.d(TAG, "广告加载成功");
                // This reads the static field rather than a captured instance, so it shows
                // whichever splash is current when the load completes. The isTimeout flag is not
                // checked, so the ad is shown either way.
                splashAd.show(activity, container);
            }

            @Override
            public void onAdLoadTimeout() {
            }

            @Override
            public void onNoAdError(AdError error) {
                Log.e(TAG, "广告加载失败: " + error.getFullErrorInfo());
                // Logs the full error text and passes the same text to the caller, who would
                // otherwise wait for a dismiss that never comes.
                if (listener != null) listener.onFail(error.getFullErrorInfo());
            }

            @Override
            public void onAdShow(ATAdInfo entity) {
            }

            @Override
            public void onAdClick(ATAdInfo entity) {
                Log.d(TAG, "广告点击");
            }

            @Override
            public void onAdDismiss(ATAdInfo entity, ATSplashAdExtraInfo splashAdExtraInfo) {
                Log.d(TAG, "广告关闭");
                if (listener != null) listener.onDismiss();
            }
        });
        splashAd.loadAd();
    }


    /**
     * After clearing, a second call finds the field null and does nothing.
     */
    public static void destroy() {
        if (splashAd != null) {
            splashAd.onDestory();
            splashAd = null;
        }
    }
}
