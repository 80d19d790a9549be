/*
 * Tests MainActivity's bottom tabs, its two-step back exit, the update dialog and the benefit flow
 * against the backend the harness starts. startMain keeps its ActivityController in a field so
 * tearDown can destroy it. tearDown also restores the program version the backend reports, because
 * the update test changes it. shown finds the visible fragment of a given type, and isUpdateDialog
 * recognises the update dialog by its update button.
 */
package com.ixletra.clever.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixletra.clever.AppHarness;
import com.ixletra.clever.R;
import com.ixletra.clever.ui.fragment.HomeFragment;
import com.ixletra.clever.ui.fragment.ToolFragment;
import com.model.common.utils.weight.dialog.NormalDialog;
import com.model.login.LoginApplication;
import com.model.login.dialog.LoginDialog;
import com.model.login.network.LoginApiService;
import com.model.network.http.RetrofitHelper;
import com.model.network.utils.SharedPreferencesUtil;
import com.model.user.fragment.MineFragment;
import com.model.vip.activity.VipActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.BackendServer;

/** Jobs 3 (tabs, back to exit, update check) and 4 (benefit) on MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Null until startMain runs; tearDown only closes the activity when it is set.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        AppHarness.setUp();
    }

    @After
    public void tearDown() {
        // Runs after each test, even a failing one, so the next test's splash sees the default
        // version again.
        BackendServer.setProgramVersion(BackendServer.DEFAULT_NOW_VERSION, BackendServer.DEFAULT_VERSION_DESC);
        if (main != null) main.pause().stop().destroy();
    }

    private MainActivity startMain() {
        main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        return main.get();
    }

    /**
     * A fragment that is added and not hidden is the one for the current tab. Fragments kept
     * hidden for other tabs are skipped, and null means no fragment of that type is showing.
     */
    private static <T extends Fragment> T shown(MainActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded() && !f.isHidden()) return type.cast(f);
        }
        return null;
    }

    /**
     * Only the update layout has btn_update, so a login or other dialog does not count; null
     * covers the case of no dialog at all.
     */
    private static boolean isUpdateDialog(Dialog dialog) {
        return dialog != null && dialog.findViewById(com.model.user.R.id.btn_update) != null;
    }

    @Test
    public void tabsSwitchAndAllToolsOpensToolTabAndBackTwiceWithinTwoSecondsCloses() throws Exception {
        MainActivity activity = startMain();
        HomeFragment home = shown(activity, HomeFragment.class);
        assertNotNull(home);
        activity.findViewById(R.id.tvMine).performClick();
        AppHarness.run(200);
        assertNotNull(shown(activity, MineFragment.class));
        assertNull(shown(activity, HomeFragment.class));

        // Clicks the all-tools view on the Home fragment kept from before, while its tab is
        // hidden. The click must show the tool tab and mark that tab selected.
        home.requireView().findViewById(R.id.tvAllTool).performClick();
        AppHarness.run(200);
        assertNotNull(shown(activity, ToolFragment.class));
        assertNull(shown(activity, MineFragment.class));
        View tabs = (View) activity.findViewById(R.id.tvMine).getParent();
        assertTrue(tabs.findViewById(R.id.tvTool).isSelected());
        assertFalse(tabs.findViewById(R.id.tvMine).isSelected());

        // A second activity is open, so the test can see that the exit closes more than
        // MainActivity.
        Activity other = Robolectric.buildActivity(VipActivity.class).setup().get();
        // The first back only shows the warning toast; a second back right after finishes both
        // activities.
        activity.onBackPressed();
        assertEquals("再按一次退出哦~", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(other.isFinishing());
    }

    @Test
    public void updateDialogOnlyWhenTheProgramNamesANewerVersion() throws Exception {
        // Storing the default version as the newest makes the codes compare equal, so the
        // automatic check must show no dialog.
        SharedPreferencesUtil.saveData(AppHarness.context(), "versionCode", BackendServer.DEFAULT_NOW_VERSION);
        startMain();
        assertFalse(isUpdateDialog(ShadowDialog.getLatestDialog()));
        main.pause().stop().destroy();

        // The backend now names version 20. Running the splash stores it as versionCode, which the
        // assertion below reads back before MainActivity starts again.
        BackendServer.setProgramVersion("20", "修复了一些问题");
        com.model.login.activity.SplashActivity splash =
                AppHarness.start(com.model.login.activity.SplashActivity.class, new Intent());
        // Once the splash starts any activity, it has finished storing the program record.
        assertTrue(AppHarness.runUntil(() -> AppHarness.nextStarted() != null, 10_000));
        assertEquals("20", SharedPreferencesUtil.getData(splash, "versionCode", ""));
        // The new MainActivity's check finds 20 above the installed code and shows the dialog with
        // the stored description.
        startMain();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(isUpdateDialog(update));
        assertTrue(update.isShowing());
        assertEquals("修复了一些问题",
                ((TextView) update.findViewById(com.model.user.R.id.tv_content)).getText().toString());
    }

    @Test
    public void benefitAsksForLoginThenRewardAdHasNoFillAndGivesNoCoins() throws Exception {
        MainActivity activity = startMain();
        activity.findViewById(R.id.tvBenefit).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login instanceof LoginDialog);
        // Ticks the check box first and then taps the login layout, in the order a user would.
        login.findViewById(com.model.login.R.id.imageCheck).performClick();
        login.findViewById(com.model.login.R.id.layoutLogin).performClick();
        // Waits for the benefit offer dialog, which only appears after the login finishes over the
        // network.
        assertTrue(AppHarness.runUntil(() -> ShadowDialog.getLatestDialog() instanceof NormalDialog, 10_000));

        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("福利", ((TextView) offer.findViewById(com.model.common.R.id.tv_title)).getText().toString());
        offer.findViewById(com.model.common.R.id.tv_sure).performClick();
        // The ad reports no fill, so the toast carries its error code and no reward follows.
        AppHarness.run(500);
        assertEquals("code: 4001, no fill (ad stand-in)", ShadowToast.getTextOfLatestToast());
        // The account saved at login is used to ask the server directly; both the server's record
        // and the local user must still show zero coins.
        String account = (String) SharedPreferencesUtil.getData(activity, "loginAccount", "");
        assertEquals(0, RetrofitHelper.create(LoginApiService.class)
                .userInfo(account, activity.getPackageName()).execute().body().user.pocketCounts);
        assertEquals(0, LoginApplication.getUser_2().user.pocketCounts);
    }
}
