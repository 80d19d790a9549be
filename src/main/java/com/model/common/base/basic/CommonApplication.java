package com.model.common.base.basic;

import android.app.Application;
import android.content.Context;

/**
 * Root of the app's Application chain. Its static context lets code without a Context of its own
 * (network setup, resource readers) reach the app.
 */
public class CommonApplication extends Application {

    /**
     * Null until onCreate has run.
     */
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
