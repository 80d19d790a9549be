/*
 * Opens MainActivity's Mine tab and follows each entry: privacy page, buy, coin records, settings
 * and feedback. It checks the screen each entry starts and what that screen shows or does.
 * openMineTab stores the tab's root view in mine and drains intents left from startup, so tap's
 * returned intent is the one its click started, or null.
 */
package com.model.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletra.clever.AppHarness;
import com.ixletra.clever.ui.activity.MainActivity;
import com.model.login.LoginApplication;
import com.model.login.dialog.LoginDialog;
import com.model.login.network.LoginApiService;
import com.model.login.network.entity.DeductCoinsBody;
import com.model.login.network.entity.LoginEvent;
import com.model.network.http.RetrofitHelper;
import com.model.network.model.UserModel;
import com.model.network.utils.SharedPreferencesUtil;
import com.model.user.activity.CoinsRecordActivity;
import com.model.user.activity.FeedbackActivity;
import com.model.user.activity.SettingActivity;
import com.model.user.activity.WebActivity;
import com.model.user.fragment.MineFragment;
import com.model.vip.activity.VipActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Job 20: the mine tab of MainActivity and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * Root view of MineFragment, set by openMineTab. It must be called before tap or any lookup.
     */
    private View mine;

    @Before
    public void setUp() throws Exception {
        AppHarness.setUp();
    }

    /** Starts MainActivity and switches to its mine tab, as the user does. */
    private void openMineTab() throws Exception {
        MainActivity main = AppHarness.start(MainActivity.class, new Intent());
        main.findViewById(com.ixletra.clever.R.id.tvMine).performClick();
        AppHarness.run(300);
        // If several MineFragment instances are listed, the last one's view is kept.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) mine = f.getView();
        }
        assertNotNull(mine);
        while (AppHarness.nextStarted() != null) ; // forget what the start opened
    }

    /**
     * Returns the next started intent after the click, or null when the click started nothing.
     */
    private Intent tap(int id) throws Exception {
        Thread.sleep(510); // MineFragment drops taps closer than 500 ms
        mine.findViewById(id).performClick();
        AppHarness.run(200);
        return AppHarness.nextStarted();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsUserOrNotLoggedInAndRoutesPrivacyAndBuy() throws Exception {
        openMineTab();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.notLogin).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.userInfo).getVisibility());

        Intent web = tap(R.id.tv_privacy);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("隐私政策", web.getStringExtra("title"));
        WebActivity page = AppHarness.start(WebActivity.class, web);
        assertEquals("隐私政策", page.getTitle().toString());
        ArrayList<View> back = new ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(back, "返回", View.FIND_VIEWS_WITH_TEXT);
        // the page under the bar loads no script or frame of a secure page over plain http
        ViewGroup column = (ViewGroup) back.get(0).getParent().getParent();
        WebView pageView = (WebView) ((ViewGroup) column.getChildAt(1)).getChildAt(0);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, pageView.getSettings().getMixedContentMode());
        back.get(0).performClick(); // the web page's bar: no history, so it leaves the screen
        assertTrue(page.isFinishing());

        // While logged out, buy starts nothing and shows LoginDialog instead.
        assertNull(tap(R.id.tvBuy)); // logged out: login first
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        ShadowDialog.getLatestDialog().dismiss();

        UserModel user = AppHarness.login("mine-show", 12);
        // After the login the tab refreshes on the posted LoginRefresh event and shows the name
        // and a balance of 12.
        EventBus.getDefault().post(new LoginEvent(LoginEvent.LoginRefresh));
        AppHarness.run(100);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.userInfo).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.notLogin).getVisibility());
        assertEquals(user.user.nickName, text(mine, R.id.userName));
        assertEquals("口袋币余额：12", text(mine, R.id.userCounts));

        Intent vip = tap(R.id.tvBuy);
        assertEquals(VipActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals("个人中心直充", vip.getStringExtra(VipActivity.PAY_FROM));
    }

    @Test
    public void coinRecordsListTheUsersRecordsFromTheBackend() throws Exception {
        // Logs in with 30 coins and deducts 4, so the records list shows two rows: the deduction
        // (-4) first, then the top-up (+30).
        UserModel user = AppHarness.login("mine-records", 30);
        DeductCoinsBody deduct = new DeductCoinsBody();
        deduct.coins = 4;
        deduct.userId = user.user.id;
        deduct.packageName = AppHarness.context().getPackageName();
        deduct.functionName = "文字识别";
        RetrofitHelper.create(LoginApiService.class).deductCoins(deduct).execute();
        openMineTab();

        Intent intent = tap(R.id.tvCoins);
        assertEquals(CoinsRecordActivity.class.getName(), intent.getComponent().getClassName());
        RecyclerView list = AppHarness.start(CoinsRecordActivity.class, intent).findViewById(R.id.recyclerView);
        // Waits until both rows are laid out and bound, not just created.
        assertTrue(AppHarness.runUntil(() -> list.getChildCount() == 2
                && list.getChildAt(0).findViewById(R.id.tvCoins) != null, 10_000));
        assertEquals("文字识别", text(list.getChildAt(0), R.id.tvTitle));
        assertEquals("-4", text(list.getChildAt(0), R.id.tvCoins));
        assertEquals("充值", text(list.getChildAt(1), R.id.tvTitle));
        assertEquals("+30", text(list.getChildAt(1), R.id.tvCoins));
    }

    @Test
    public void settingsShowVersionAndLogOutClearsTheUser() throws Exception {
        // Logs in with 0 coins so that there is a user to log out.
        AppHarness.login("mine-setting", 0);
        openMineTab();
        Intent intent = tap(R.id.tvSetting);
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        SettingActivity setting = AppHarness.start(SettingActivity.class, intent);
        assertEquals("版本号：1.4.3", text(setting.getWindow().getDecorView(), R.id.tv_version));

        setting.findViewById(R.id.tvLogOut).performClick();
        AppHarness.run(100);
        assertNull(LoginApplication.getUser_2());
        // The default "x" would come back if the key were missing, so "" shows an empty account
        // was saved.
        assertEquals("", SharedPreferencesUtil.getData(setting, "loginAccount", "x"));
        assertTrue(setting.isFinishing());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.notLogin).getVisibility());
    }

    @Test
    public void feedbackRefusesAnEmptyFieldAndSendsBoth() throws Exception {
        openMineTab();
        Intent intent = tap(R.id.tv_feedback);
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
        FeedbackActivity feedback = AppHarness.start(FeedbackActivity.class, intent);
        View send = feedback.findViewById(R.id.tv_upload);

        ((EditText) feedback.findViewById(R.id.edit_problem)).setText("拍照模糊");
        send.performClick();
        assertEquals("请填写您的建议", ShadowToast.getTextOfLatestToast());
        assertTrue(!feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.edit_want)).setText("自动对焦");
        send.performClick();
        assertTrue(AppHarness.runUntil(feedback::isFinishing, 10_000));
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }
}
