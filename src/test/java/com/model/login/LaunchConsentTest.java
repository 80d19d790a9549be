/*
 * Starts SplashActivity with isNewApp preset to "false" and declines the consent dialog. It
 * expects the splash to finish without starting any screen, with isNewApp still "false" and no
 * program id saved, so the next launch asks again.
 */
package com.model.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixletra.clever.AppHarness;
import com.model.login.activity.SplashActivity;
import com.model.network.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 1: declining the first-run consent closes the app and keeps asking. */
@RunWith(RobolectricTestRunner.class)
public class LaunchConsentTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.setUp();
    }

    @Test
    public void cancellingConsentClosesTheAppWithoutSavingTheChoice() throws Exception {
        SharedPreferencesUtil.saveData(AppHarness.context(), "isNewApp", "false");
        SplashActivity splash = AppHarness.start(SplashActivity.class, new Intent());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        // Three seconds of looper time let any delayed work on the splash run, so a late screen
        // start would show up in nextStarted.
        AppHarness.run(3000);
        assertTrue(splash.isFinishing());
        assertNull(AppHarness.nextStarted());
        assertEquals("false", SharedPreferencesUtil.getData(splash, "isNewApp", ""));
        assertEquals("", SharedPreferencesUtil.getData(splash, LoginApplication.programId, ""));
    }
}
