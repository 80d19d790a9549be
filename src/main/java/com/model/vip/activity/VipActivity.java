/*
 * Runs a coin purchase screen whose source label comes from the intent. The pay tap orders at once
 * when someone is logged in; otherwise it opens the login dialog and orders only when that login
 * succeeds. A successful order shows a toast and asks LoginUserRequestNet for the user again.
 * finish is overridden, so when the splash opened this screen, closing it leads on to the main
 * screen.
 */
package com.model.vip.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.model.common.R;
import com.model.common.ui.RouteHelper;
import com.model.login.LoginApplication;
import com.model.login.dialog.LoginDialog;
import com.model.login.network.LoginApiService;
import com.model.login.network.LoginUserRequestNet;
import com.model.login.network.entity.PayBody;
import com.model.network.call.internal.NetWorkCallback;
import com.model.network.http.RetrofitHelper;
import com.model.network.model.UserModel;
import com.model.network.utils.DevicesUtils;
import com.model.network.utils.ToastUtils;

import retrofit2.Call;

/**
 * Buying coins: shows where the purchase came from (extra PAY_FROM) and orders through
 * biz/pay/order. Opened from the app's splash (extra goFrom = "splash") it leads on to the main
 * screen when it closes.
 */
@Route(path = "/vip/VipActivity")
public class VipActivity extends AppCompatActivity {
    /**
     * Intent extra key that callers use to name the purchase source. Its value is shown on screen
     * and sent as the order's payFrom.
     */
    public static final String PAY_FROM = "payFrom";

    private String payFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        payFrom = getIntent().getStringExtra(PAY_FROM);
        // Without the extra, the label depends on who launched the screen: goFrom "splash" gives
        // the splash label, and anything else gives the coin top-up label.
        if (payFrom == null) {
            payFrom = isFromSplash() ? "启动页" : "口袋币充值";
        }
        ((TextView) findViewById(R.id.tvPayFrom)).setText("购买来源：" + payFrom);
        findViewById(R.id.tvPay).setOnClickListener(v -> {
            if (LoginApplication.isLogin()) {
                pay();
                return;
            }
            // The listener runs pay only after a successful login; cancel just shows the message
            // the dialog passes back.
            new LoginDialog(this, new LoginDialog.LoginListener() {
                @Override
                public void onSuccess(UserModel user) {
                    pay();
                }

                @Override
                public void cancel(String msg) {
                    ToastUtils.showMessage(VipActivity.this, msg);
                }
            }).show();
        });
    }

    /**
     * Reads the intent on each call, so onCreate and finish agree without keeping a field.
     */
    private boolean isFromSplash() {
        return "splash".equals(getIntent().getStringExtra("goFrom"));
    }

    private void pay() {
        PayBody body = new PayBody();
        // pay is only reached after isLogin held or the login dialog reported success.
        body.userId = LoginApplication.getUser_2().user.id;
        body.payFrom = payFrom;
        body.packageName = DevicesUtils.getPackageName(this);
        RetrofitHelper.create(LoginApiService.class).pay(body).enqueue(this, new NetWorkCallback<Object>() {
            @Override
            protected void onSuccess(Call<Object> call, Object response) {
                ToastUtils.showMessage(VipActivity.this, "支付成功");
                // Runs only after a successful order; an order error skips it and only shows the
                // message.
                LoginUserRequestNet.requestUser();
            }

            @Override
            protected void onError(int code, String message) {
                ToastUtils.showMessage(VipActivity.this, message);
            }
        });
    }

    @Override
    public void finish() {
        // The route to the main screen starts before super.finish, so the splash flow ends on
        // MainActivity, which AppSplashTest checks by finishing this screen.
        if (isFromSplash()) {
            RouteHelper.go(RouteHelper.Main);
        }
        super.finish();
    }
}
