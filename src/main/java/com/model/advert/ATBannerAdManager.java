/*
 * Loads a banner into the activity's layoutBanner container and attaches it only once it has
 * loaded, then hides the tvName text. One static view is kept across calls. Each call detaches the
 * previous banner, builds a fresh one for the given placement ID, installs a listener and starts
 * loading. Apart from the load callback, the listener only logs failures, clicks, shows, closes
 * and refreshes.
 */
package com.model.advert;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATBannerAdManager {
    private static final String TAG = "AnyThinkAD";
    /**
     * Replaced on every call, so only the newest banner is referenced here.
     */
    private static ATBannerView bannerAdView;

    public static void showBannerAd(Activity activity, String unitId) {

        FrameLayout bannerContainer = activity.findViewById(R.id.layoutBanner);
        TextView tvName = activity.findViewById(R.id.tvName);
        if (bannerAdView != null) {
            // Detaches the previous banner before it is replaced, so two banners never stack in
            // the container.
            bannerContainer.removeView(bannerAdView);
        }

        bannerAdView = new ATBannerView(activity);
        bannerAdView.setPlacementId(unitId);
        bannerAdView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                Log.d(TAG, "Banner 加载成功");
                // A view that already has a parent cannot be added again without Android throwing,
                // so the banner is attached only when it has no parent.
                if (bannerAdView.getParent() == null) {
                    bannerContainer.addView(bannerAdView);
                }

                // tvName may be absent from the layout, and the null check lets such activities
                // still show banners.
                if (tvName != null) tvName.setVisibility(View.GONE);
            }

            @Override
            public void onBannerFailed(AdError error) {
                Log.e(TAG, "Banner 加载失败：" + error.getFullErrorInfo());
            }

            @Override
            public void onBannerClicked(ATAdInfo entity) {
                Log.d(TAG, "Banner 点击");
            }

            @Override
            public void onBannerShow(ATAdInfo entity) {
                Log.d(TAG, "Banner 展示");
            }

            @Override
            public void onBannerClose(ATAdInfo entity) {
                Log.d(TAG, "Banner 关闭");
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo entity) {
                Log.d(TAG, "Banner 自动刷新");
            }

            @Override
            public void onBannerAutoRefreshFail(AdError error) {
                Log.e(TAG, "Banner 自动刷新失败：" + error.getFullErrorInfo());
            }
        });

        // Loading is asynchronous, so the banner appears in the container later, from
        // onBannerLoaded.
        bannerAdView.loadAd();
    }
}
