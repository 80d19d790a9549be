/*
 * Accepts SplashActivity's first-run consent with isNewApp preset to "false". It waits for the
 * program fetch to store a non-empty program id, checks that isNewApp became "true" and isEnable
 * "YES", and then waits for MainActivity to be started.
 */
package com.model.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ixletra.clever.AppHarness;
import com.ixletra.clever.ui.activity.MainActivity;
import com.model.login.activity.SplashActivity;
import com.model.network.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.setUp();
    }

    @Test
    public void firstRunAsksConsentThenFetchesProgramAndOpensMain() throws Exception {
        SharedPreferencesUtil.saveData(AppHarness.context(), "isNewApp", "false");
        SplashActivity splash = AppHarness.start(SplashActivity.class, new Intent());
        View agree = ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure);
        assertNotNull(agree);
        agree.performClick();
        // runUntil polls up to 10 seconds and returns false on timeout. A non-empty programId is
        // the sign that the fetch has finished.
        assertTrue(AppHarness.runUntil(() -> !"".equals(SharedPreferencesUtil.getData(splash, LoginApplication.programId, "")), 10_000));
        assertEquals("true", SharedPreferencesUtil.getData(splash, "isNewApp", ""));
        assertEquals("YES", SharedPreferencesUtil.getData(splash, "isEnable", ""));
        // A one-slot array, because the lambda may only capture effectively final locals. It keeps
        // the intent from the poll that succeeded.
        Intent[] next = new Intent[1];
        assertTrue(AppHarness.runUntil(() -> (next[0] = AppHarness.nextStarted()) != null, 10_000));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
