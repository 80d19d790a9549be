package com.model.login.utils;

import com.fm.openinstall.OpenInstall;
import com.model.common.base.basic.CommonApplication;
import com.umeng.commonsdk.UMConfigure;

/**
 * Starts the third-party SDKs; called only after the user has agreed to the privacy protocol.
 */
public class SDKInitHelper {

    public static void initSdk() {
        UMConfigure.init(CommonApplication.context, "", "", 1, "");
        OpenInstall.init(CommonApplication.context);
    }
}
