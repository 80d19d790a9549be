/*
 * Opens VipActivity with a PAY_FROM extra and checks that the source is shown. Paying while logged
 * out brings up LoginDialog. After a login with 7 coins, paying ends with the unpaid toast, and
 * the balance stays 7 both on the logged-in user and when fetched again from the backend.
 */
package com.model.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.ixletra.clever.AppHarness;
import com.model.common.R;
import com.model.login.LoginApplication;
import com.model.login.dialog.LoginDialog;
import com.model.login.network.LoginApiService;
import com.model.network.http.RetrofitHelper;
import com.model.vip.activity.VipActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 21: buying coins goes to the billing stand-in, which never gets paid. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.setUp();
    }

    @Test
    public void showsPayFromAndAnUnpaidOrderLeavesTheBalance() throws Exception {
        // MineFragment's "buy" passes payFrom as below.
        Intent intent = new Intent(AppHarness.context(), VipActivity.class).putExtra(VipActivity.PAY_FROM, "个人中心直充");
        VipActivity vip = AppHarness.start(VipActivity.class, intent);
        assertEquals("购买来源：个人中心直充", ((TextView) vip.findViewById(R.id.tvPayFrom)).getText().toString());

        vip.findViewById(R.id.tvPay).performClick(); // logged out: login first
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        ShadowDialog.getLatestDialog().dismiss();

        AppHarness.login("vip-buyer", 7);
        vip.findViewById(R.id.tvPay).performClick();
        // runUntil waits up to 10 seconds for the unpaid toast. The extra run then lets anything
        // after it settle before the balance is read.
        assertTrue(AppHarness.runUntil(() -> "未支付".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        AppHarness.run(300);
        assertEquals(7, LoginApplication.getUser_2().user.pocketCounts);
        assertEquals(7, RetrofitHelper.create(LoginApiService.class)
                .userInfo("vip-buyer", AppHarness.context().getPackageName()).execute().body().user.pocketCounts);
    }
}
