/*
 * Holds placeholder strings for two sets of Anythink ad settings, "scan" and "notes": an app ID
 * and key plus splash, reward and banner placement IDs, and an interstitial placement for notes
 * only.
 */
package com.model.advert;

/**
 * The reward and splash managers pick the notes or scan placement by package name, while the
 * banner and interstitial managers take a unit ID from their caller.
 */
public class ADCodeConstants {

    // Anythink 管理后台的 AppID
    public static final String scanTKId = "YOUR_SCAN_APP_ID";
    // Anythink 管理后台的 AppKey
    public static final String scanTKCode = "YOUR_SCAN_APP_KEY";

    // 闪屏
    public static final String scanSplash = "YOUR_SCAN_SPLASH_PLACEMENT_ID";
    // 激励
    public static final String scanReward = "YOUR_SCAN_REWARD_PLACEMENT_ID";
    // Banner
    public static final String scanBanner = "YOUR_SCAN_BANNER_PLACEMENT_ID";

    // Anythink 管理后台的 AppID
    public static final String notesTKId = "YOUR_NOTES_APP_ID";
    // Anythink 管理后台的 AppKey
    public static final String notesTKCode = "YOUR_NOTES_APP_KEY";

    // 闪屏
    public static final String notesSplash = "YOUR_NOTES_SPLASH_PLACEMENT_ID";
    // 激励
    public static final String notesReward = "YOUR_NOTES_REWARD_PLACEMENT_ID";
    // Banner
    public static final String notesBanner = "YOUR_NOTES_BANNER_PLACEMENT_ID";
    // 插屏
    public static final String notesInsert = "YOUR_NOTES_INSERT_PLACEMENT_ID";

}
