/*
 * Static helpers that open screens through ARouter by path string; goWeb and goVip pass fixed
 * paths, and go without a bundle forwards null extras.
 */
package com.model.common.ui;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

public class RouteHelper {

    	public static final String scanPackage = "com.ixletra.clever";
	public static final String notesPackage = "com.keep.accounts";

    public static final String notesMain = "/app/notesMainActivity";

    public static final String Main = "/app/MainActivity";
    public static final String DocumentActivity = "/app/DocumentActivity";

    public static final String WebActivity = "/mine/WebActivity";
    public static final String VipActivity = "/vip/VipActivity";



    public static void goWeb(Bundle bundle) {
        go(WebActivity, bundle);
    }

    public static void goVip(Bundle bundle) {
        go(VipActivity, bundle);
    }

    public static void go(String path) {
        go(path, null);
    }

    public static void go(String path, Bundle bundle) {
        // Navigation uses ARouter's singleton, which must be initialized before any call.
        ARouter.getInstance().build(path).with(bundle).navigation();
    }





}
