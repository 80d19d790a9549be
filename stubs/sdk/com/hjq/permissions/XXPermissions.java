// Stand-in for XXPermissions (com.hjq.permissions), which no registry here serves:
// a small working version. Checks use checkSelfPermission (MANAGE_EXTERNAL_STORAGE:
// Environment.isExternalStorageManager()); requests go through the system dialog from a headless
// fragment on the FragmentActivity given. MANAGE_EXTERNAL_STORAGE has no such dialog: it counts as
// denied for good until granted on its settings page (startPermissionActivity).
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class XXPermissions {
    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        Collections.addAll(this.permissions, permissions);
        return this;
    }

    public XXPermissions permission(List<String> permissions) {
        this.permissions.addAll(permissions);
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> ask = new ArrayList<>();
        for (String p : permissions) {
            if (!isGranted(context, p) && !Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(p)) ask.add(p);
        }
        if (ask.isEmpty()) {
            answer(Collections.emptyMap(), callback);
        } else {
            PermissionFragment.request((FragmentActivity) context, ask.toArray(new String[0]),
                    results -> answer(results, callback));
        }
    }

    private void answer(Map<String, Boolean> results, OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String p : permissions) {
            if (Boolean.TRUE.equals(results.get(p)) || isGranted(context, p)) {
                granted.add(p);
            } else {
                denied.add(p);
                never |= Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(p)
                        || !ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, p);
            }
        }
        if (!granted.isEmpty()) callback.onGranted(granted, denied.isEmpty());
        if (!denied.isEmpty()) callback.onDenied(denied, never);
    }

    public static boolean isGranted(Context context, List<String> permissions) {
        for (String p : permissions) {
            if (!isGranted(context, p)) return false;
        }
        return true;
    }

    private static boolean isGranted(Context context, String permission) {
        if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            // The File form: the no-argument one reads the first storage volume, which a JVM host may lack.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return Environment.isExternalStorageManager(Environment.getExternalStorageDirectory());
            }
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Opens the app's settings page (the all-files-access page when that permission is among them). */
    public static void startPermissionActivity(Context context, List<String> permissions) {
        String action = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && permissions.contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                ? Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION
                : Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
        Intent intent = new Intent(action, Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
