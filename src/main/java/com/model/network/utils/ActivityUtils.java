package com.model.network.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's living activities in the order they were created. The Application calls init
 * once in onCreate.
 */
public class ActivityUtils {

    private static final List<Activity> activities = new ArrayList<>();

    private static Application application;

    private static final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // A screen that comes back to the front becomes the current one again.
            if (activities.remove(activity)) activities.add(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }
    };

    /**
     * Registers the tracking once per Application object; a new Application (as in tests) starts
     * from an empty list.
     */
    public static void init(Application app) {
        if (application == app) return;
        if (application != null) application.unregisterActivityLifecycleCallbacks(callbacks);
        application = app;
        activities.clear();
        app.registerActivityLifecycleCallbacks(callbacks);
    }

    /**
     * The most recently created or resumed activity that is still alive, or null.
     */
    public static Activity getCurrentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * Finishes every tracked activity; each leaves the list when it is destroyed.
     */
    public static void closeAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) activity.finish();
        }
    }
}
