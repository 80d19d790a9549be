package com.ixletra.clever.basic;

import com.alibaba.android.arouter.launcher.ARouter;
import com.model.login.LoginApplication;
import com.model.network.utils.ActivityUtils;
import com.ixletra.clever.BuildConfig;

/**
 * The app's Application. The login statics (isLogin, getUser_2, programId) are inherited from
 * LoginApplication.
 */
public class MyApplication extends LoginApplication {

    @Override
    public void onCreate() {
        // CommonApplication sets its static context first; ActivityUtils then tracks the activity
        // stack and ARouter resolves the RouteHelper paths.
        super.onCreate();
        ActivityUtils.init(this);
        if (BuildConfig.DEBUG) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(this);
    }
}
