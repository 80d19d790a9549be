package com.model.user.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.TextView;

import androidx.core.content.pm.PackageInfoCompat;

import com.model.network.utils.SharedPreferencesUtil;
import com.model.network.utils.ToastUtils;
import com.model.user.R;

/**
 * Compares the newest versionCode saved by the splash screen (from the program record) with this
 * app's and offers the update. isAuto: a check made by the app itself stays silent when there is
 * nothing newer.
 */
public class UpdateManager {
    private final Activity activity;
    private final boolean isAuto;

    public UpdateManager(Activity activity, boolean isAuto) {
        this.activity = activity;
        this.isAuto = isAuto;
    }

    public void checkUpdate() {
        String newest = (String) SharedPreferencesUtil.getData(activity, "versionCode", "");
        long newestCode;
        try {
            newestCode = Long.parseLong(newest.trim());
        } catch (RuntimeException e) {
            newestCode = 0;
        }
        if (newestCode > currentVersionCode()) {
            showDialog();
        } else if (!isAuto) {
            ToastUtils.showMessage(activity, "已是最新版本");
        }
    }

    private long currentVersionCode() {
        try {
            return PackageInfoCompat.getLongVersionCode(
                    activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            return Long.MAX_VALUE;
        }
    }

    private void showDialog() {
        Dialog dialog = new Dialog(activity, com.model.common.R.style.customDialog);
        dialog.setContentView(R.layout.dialog_update);
        String desc = (String) SharedPreferencesUtil.getData(activity, "versionDesc", "");
        ((TextView) dialog.findViewById(R.id.tv_content)).setText(desc);
        dialog.findViewById(R.id.btn_later).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.btn_update).setOnClickListener(v -> {
            dialog.dismiss();
            // Opens the app's store page; without a store app there is nothing to open.
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + activity.getPackageName())));
            } catch (RuntimeException e) {
                ToastUtils.showMessage(activity, "未找到应用市场，请前往应用市场更新");
            }
        });
        dialog.show();
    }
}
