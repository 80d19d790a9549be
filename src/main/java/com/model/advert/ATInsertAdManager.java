/*
 * Loads an interstitial for the given placement ID and shows it as soon as it loads, with no
 * callback to the caller. Each call creates a new ad object and stores it in a static field. The
 * listener captures the local instance, so a later call that replaces the field does not redirect
 * an earlier load's show. Every callback other than the load callback only logs or does nothing.
 */
package com.model.advert;

import android.app.Activity;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;

public class ATInsertAdManager {
    private static final String TAG = "AnyThinkAD";
    private static ATInterstitial interstitialAd;

    public static void showInsertAd(Activity activity, String unitId) {

        // Kept as a local so the listener below shows this exact ad, whatever interstitialAd holds
        // later.
        ATInterstitial interstitial = new ATInterstitial(activity, unitId);
        interstitialAd = interstitial;
        interstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                Log.d(TAG, "插屏广告加载成功");
                // Each listener shows its own ad, only while the SDK still reports it ready.
                if (interstitial.isAdReady()) {
                    interstitial.show(activity);
                }
            }

            @Override
            public void onInterstitialAdLoadFail(AdError error) {
                // A failed load is only logged, and the caller is not told.
                Log.e(TAG, "插屏广告加载失败: " + error.getFullErrorInfo());
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {
                Log.d(TAG, "插屏广告点击");
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {
                Log.d(TAG, "插屏广告展示");
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {
                Log.d(TAG, "插屏广告关闭");
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {
            }

            @Override
            public void onInterstitialAdVideoError(AdError error) {
            }
        });

        // Returns at once, and any show happens later inside onInterstitialAdLoaded.
        interstitialAd.load();
    }

}
