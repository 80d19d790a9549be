/*
 * Runs a dialog-driven login: the agreed flag gates the button, a WeChat authorization through the
 * Umeng SDK yields a uid, and register sends it to the backend. On success the user goes into
 * LoginApplication, the account is saved under loginAccount for later refreshes, LoginRefresh is
 * posted, and the listener receives the user before the dialog closes.
 */
package com.model.login.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.model.login.LoginApplication;
import com.model.login.R;
import com.model.login.network.LoginApiService;
import com.model.login.network.entity.LoginEvent;
import com.model.login.network.entity.LoginParam;
import com.model.network.call.internal.NetWorkCallback;
import com.model.network.http.RetrofitHelper;
import com.model.network.model.UserModel;
import com.model.network.utils.ActivityUtils;
import com.model.network.utils.DevicesUtils;
import com.model.network.utils.SharedPreferencesUtil;
import com.model.network.utils.ToastUtils;
import com.model.network.utils.loading.LoadingDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

import retrofit2.Call;

/**
 * WeChat login: the agreement must be ticked first. The WeChat uid becomes the backend account
 * (biz/user/register); the user is stored, LoginRefresh posted, and the listener told.
 */
public class LoginDialog extends Dialog {

    public interface LoginListener {
        void onSuccess(UserModel user);

        void cancel(String msg);
    }

    private final LoginListener listener;
    /**
     * Starts unticked for each new dialog, so every instance needs its own tick before the button
     * does anything but warn.
     */
    private boolean agreed = false;

    public LoginDialog(@NonNull Context context, LoginListener listener) {
        super(context, com.model.common.R.style.customDialog);
        this.listener = listener;
        setContentView(R.layout.dialog_login);
        ImageView imageCheck = findViewById(R.id.imageCheck);
        imageCheck.setOnClickListener(v -> {
            agreed = !agreed;
            imageCheck.setImageResource(agreed ? R.drawable.ic_checked : R.drawable.ic_uncheck);
        });
        findViewById(R.id.imageClose).setOnClickListener(v -> {
            dismiss();
            // Only the close icon calls cancel; the WeChat error and cancel paths just show a
            // toast and leave the dialog open.
            listener.cancel("已取消登录");
        });
        findViewById(R.id.layoutLogin).setOnClickListener(v -> {
            if (!agreed) {
                ToastUtils.showMessage(getContext(), "请先阅读并同意用户协议和隐私政策");
            } else {
                weChatLogin();
            }
        });
    }

    private void weChatLogin() {
        // The SDK needs an Activity; when the dialog's context is not one, the most recently
        // created or resumed activity tracked by ActivityUtils is used.
        Activity activity = getContext() instanceof Activity ? (Activity) getContext() : ActivityUtils.getCurrentActivity();
        UMShareAPI.get(getContext()).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                // Only the uid from the returned profile map is used, and it becomes the backend
                // account.
                register(data.get("uid"));
            }

            @Override
            public void onError(SHARE_MEDIA media, int action, Throwable t) {
                ToastUtils.showMessage(getContext(), "微信登录失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA media, int action) {
                ToastUtils.showMessage(getContext(), "已取消微信登录");
            }
        });
    }

    private void register(String account) {
        LoginParam param = new LoginParam();
        param.account = account;
        param.packageName = DevicesUtils.getPackageName(getContext());
        // Both callback paths dismiss the loading dialog, so it closes whichever way the request
        // ends.
        LoadingDialog.showLoading("登录中...");
        RetrofitHelper.create(LoginApiService.class).register(param).enqueue(new NetWorkCallback<UserModel>() {
            @Override
            protected void onSuccess(Call<UserModel> call, UserModel user) {
                LoadingDialog.dismiss();
                LoginApplication.setUser(user);
                // Saved only after success; LoginUserRequestNet.requestUser reads this key later
                // to refresh the user.
                SharedPreferencesUtil.saveData(getContext(), "loginAccount", account);
                EventBus.getDefault().post(new LoginEvent(LoginEvent.LoginRefresh));
                listener.onSuccess(user);
                // Dismissed last, after the listener has the user; on error the dialog stays open
                // for another try.
                dismiss();
            }

            @Override
            protected void onError(int code, String message) {
                LoadingDialog.dismiss();
                ToastUtils.showMessage(getContext(), message);
            }
        });
    }
}
