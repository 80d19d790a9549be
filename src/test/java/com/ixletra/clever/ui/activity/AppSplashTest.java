/*
 * Drives SplashActivity from a fresh start and checks each stage in turn. It accepts the consent
 * dialog, waits until the program record is stored, and checks that the VIP screen starts only
 * around the two-second mark, with goFrom "splash". It then checks that the saved account was
 * logged in and that finishing the VIP screen opens MainActivity. Time moves only through
 * AppHarness, which idles the main looper in 100 ms steps while the servers answer in real time.
 */
package com.ixletra.clever.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixletra.clever.AppHarness;
import com.ixletra.clever.basic.MyApplication;
import com.model.login.LoginApplication;
import com.model.network.utils.SharedPreferencesUtil;
import com.model.vip.activity.VipActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** Job 2: the app's own splash, started directly. */
@RunWith(RobolectricTestRunner.class)
public class AppSplashTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.setUp();
        // The loading dialog's endless animation would otherwise move the looper clock on by itself.
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void consentThenProgramAndUserThenVipAfterTwoSecondsThenMain() throws Exception {
        // isNewApp is set to "false" here, and the assertion after the consent tap expects "true"
        // again.
        SharedPreferencesUtil.saveData(AppHarness.context(), "isNewApp", "false");
        SharedPreferencesUtil.saveData(AppHarness.context(), "loginAccount", "splash-account");
        SplashActivity splash = AppHarness.start(SplashActivity.class, new Intent());
        ShadowDialog.getLatestDialog().findViewById(com.model.login.R.id.tv_sure).performClick();
        assertEquals("true", SharedPreferencesUtil.getData(splash, "isNewApp", ""));

        // An empty programId value means the program record has not been fetched, so the wait ends
        // once the splash stores it.
        assertTrue(AppHarness.runUntil(() -> !"".equals(SharedPreferencesUtil.getData(splash, MyApplication.programId, "")), 10_000));
        assertEquals("YES", SharedPreferencesUtil.getData(splash, "isEnable", ""));
        // Nothing has started after 1700 ms, and 400 ms more starts the VIP screen. The start
        // therefore falls between about 1.7 and 2.1 s of looper time after the program record
        // appeared.
        assertNull(AppHarness.nextStarted());
        AppHarness.run(1700);
        assertNull(AppHarness.nextStarted());
        AppHarness.run(400);
        Intent vip = AppHarness.nextStarted();
        assertEquals(VipActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals("splash", vip.getStringExtra("goFrom"));
        assertTrue(splash.isFinishing());
        // The login with the saved account can finish after the VIP start, so it gets its own
        // wait.
        assertTrue(AppHarness.runUntil(LoginApplication::isLogin, 10_000));
        assertEquals("splash-account", LoginApplication.getUser_2().user.account);

        // Building the VIP screen from the splash's own intent keeps goFrom, so its finish must
        // route to MainActivity.
        Robolectric.buildActivity(VipActivity.class, vip).setup().get().finish();
        Intent[] next = new Intent[1];
        assertTrue(AppHarness.runUntil(() -> (next[0] = AppHarness.nextStarted()) != null, 5_000));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
