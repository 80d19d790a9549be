/*
 * Looks up WXEntryActivity's manifest entry through the package manager and requires it to be
 * exported. It then takes the activity through a full Robolectric setup and expects it to have
 * finished itself by the end.
 */
package com.ixletra.clever.wxapi;

import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;

import com.ixletra.clever.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 24: WeChat's callback entry is declared, exported, and runs on the stand-in's base activity. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void declaredExportedAndStarts() throws Exception {
        ActivityInfo info = AppHarness.context().getPackageManager().getActivityInfo(
                new ComponentName(AppHarness.context(), WXEntryActivity.class), 0);
        assertTrue(info.exported);
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
