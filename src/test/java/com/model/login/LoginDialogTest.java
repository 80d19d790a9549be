/*
 * Opens the login dialog from the Mine tab of a MainActivity built by hand, and shows that login
 * is refused until the agreement is ticked. It then waits for login and checks four things: the
 * saved account matches the backend's user, the saved user object matches, exactly one
 * LoginRefresh event was posted, and the tab shows the user's name.
 */
package com.model.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixletra.clever.AppHarness;
import com.ixletra.clever.ui.activity.MainActivity;
import com.model.login.dialog.LoginDialog;
import com.model.login.network.LoginApiService;
import com.model.login.network.entity.LoginEvent;
import com.model.network.http.RetrofitHelper;
import com.model.network.model.UserModel;
import com.model.network.utils.SaveUserTool;
import com.model.network.utils.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 19: LoginDialog opened from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {

    /**
     * Kept so tearDown can pause, stop and destroy the activity this test built.
     */
    private ActivityController<MainActivity> main;
    /**
     * The number of LoginRefresh events seen on the default EventBus during one test.
     */
    private int refreshes;

    /**
     * Counts only LoginRefresh events and ignores other login event types.
     */
    @Subscribe
    public void onLogin(LoginEvent event) {
        if (event.type == LoginEvent.LoginRefresh) refreshes++;
    }

    @Before
    public void setUp() throws Exception {
        AppHarness.setUp();
        // Registered per test and unregistered in tearDown, so the shared default bus does not
        // keep counting into an old test instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Null when a test never built the activity.
        if (main != null) main.pause().stop().destroy();
    }

    @Test
    public void agreementMustBeTickedThenWeChatLoginRegistersAndMineShowsTheUser() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity activity = main.get();
        activity.findViewById(com.ixletra.clever.R.id.tvMine).performClick();
        AppHarness.run(200);
        activity.findViewById(com.model.user.R.id.layoutUser).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoginDialog);

        // Tapping login without the tick shows the agreement toast, leaves the user logged out and
        // keeps the dialog open.
        dialog.findViewById(R.id.layoutLogin).performClick();
        AppHarness.run(500);
        assertEquals("请先阅读并同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginApplication.isLogin());
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.imageCheck).performClick();
        dialog.findViewById(R.id.layoutLogin).performClick();
        // After the tick the same tap logs in. runUntil waits up to 10 seconds for the login to
        // complete.
        assertTrue(AppHarness.runUntil(LoginApplication::isLogin, 10_000));
        AppHarness.run(300);

        UserModel user = LoginApplication.getUser_2();
        String account = (String) SharedPreferencesUtil.getData(activity, "loginAccount", "");
        assertEquals(user.user.account, account);
        // Fetches the user again by the saved account, so the logged-in id is checked against what
        // the backend registered.
        UserModel onServer = RetrofitHelper.create(LoginApiService.class)
                .userInfo(account, activity.getPackageName()).execute().body();
        assertEquals(onServer.user.id, user.user.id);
        assertEquals(user.user.id, SaveUserTool.getObject().user.id);
        // Exactly one refresh event: the login posted it once.
        assertEquals(1, refreshes);
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(com.model.user.R.id.userInfo).getVisibility());
        assertEquals(View.GONE, activity.findViewById(com.model.user.R.id.notLogin).getVisibility());
        assertEquals(user.user.nickName,
                ((TextView) activity.findViewById(com.model.user.R.id.userName)).getText().toString());
    }
}
