/*
 * Reads app and device identifiers through the package manager and secure settings. It caches
 * three of them, a generated id, the channel name and the Android ID, in shared preferences so
 * later calls return the stored value instead of recomputing it. Each cached getter reads its key
 * first, and only computes and saves a value when the stored string is empty. The other helpers
 * keep no state: package, version and label lookups, a dp-to-pixel conversion and a compact date
 * string.
 */
package com.model.network.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.util.Calendar;
import java.util.UUID;

public class DevicesUtils {
    private static final String TAG = "DevicesUtils";

    /**
     * 获取uuid
     *
     * @param context
     */
    public static String getUUID(Context context) {
        String uuid = (String) SharedPreferencesUtil.getData(context, "uuid", "");
        if (TextUtils.isEmpty(uuid)) {
            if (TextUtils.isEmpty(uuid)) {
                // Keeps only the first 8 characters of the random UUID, which is its first group
                // of hex digits; once saved, the same value is returned until the preference is
                // cleared.
                uuid = UUID.randomUUID().toString().substring(0, 8);
            }
            SharedPreferencesUtil.saveData(context, "uuid", uuid);
        }
        Log.v(TAG, "UUID==" + uuid);
        return uuid;
    }

    /**
     * 获取渠道号
     *
     * @param context
     * @return
     */
    public static String getChannel(Context context) {
        String channelName = (String) SharedPreferencesUtil.getData(context, "channel", "");
        if (TextUtils.isEmpty(channelName)) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // The channel comes from the manifest meta-data key CHANNEL_NAME; a null result is
                // not cached, so the lookup runs again on the next call.
                channelName = appInfo.metaData.getString("CHANNEL_NAME");
                if (channelName != null) {
                    SharedPreferencesUtil.saveData(context, "channel", channelName);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // If the app's own package cannot be found, the checked exception is rethrown
                // unchecked instead of returning an empty value.
                throw new RuntimeException(e);
            }

        }
        return channelName;
    }

    /**
     * 获取包名
     *
     * @param context
     * @return
     */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup returns an empty string; otherwise the version name is returned
            // trimmed of surrounding whitespace.
            return "";
        }
        return versionName.trim();
    }

    /**
     * 获取app名称
     *
     * @param context
     * @return
     */
    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        String name = "";
        try {
            // If the lookup fails, the empty default is returned.
            name = (String) pm.getApplicationLabel(pm.getApplicationInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
        }
        return name;
    }

    /**
     * 获取android_id
     *
     * @param context
     * @return
     */
    public static String getAndroidId(Context context) {
        String androidId = (String) SharedPreferencesUtil.getData(context, "androidId", "");
        if (TextUtils.isEmpty(androidId)) {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            SharedPreferencesUtil.saveData(context, "androidId", androidId);
        }
        Log.v(TAG, "androidId==" + androidId);
        return androidId;
    }

    /**
     * dp转px
     *
     * @param context
     * @param dipValue
     * @return
     */
    public static float dp2px(Context context, Float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 lets an int cast of the result round to the nearest pixel; for example 10.3
        // dp at density 2.0 gives 21.1, which casts to 21.
        return dipValue * scale + 0.5f;
    }


    /**
     * 获取当前时间
     *
     * @return
     */
    public static String getNowTimer() {
        Calendar cd = Calendar.getInstance();
        int year = cd.get(Calendar.YEAR);  //年
        int month = cd.get(Calendar.MONTH) + 1;  //月，因为Java的Calendar里的月是从0开始的，所以要加1
        int day = cd.get(Calendar.DATE);  //日

        // Month and day are zero-padded to two digits, so month 3 and day 5 become 03 and 05, and
        // a four-digit year yields an eight-character string.
        String monthStr = month < 10 ? "0" + month : month + "";
        String dayStr = day < 10 ? "0" + day : day + "";

        return year + "" + monthStr + "" + dayStr;
    }
}
