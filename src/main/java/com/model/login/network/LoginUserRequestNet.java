/*
 * Holds static network calls that keep LoginApplication's user current and tell screens about it
 * with a LoginRefresh event. requestUser reads the account saved under loginAccount and fetches
 * its info, falling back to register on a 404; both paths feed updateUser, which alone stores the
 * user and posts the event. addUserCoins credits reward coins to the current user and pushes the
 * new balance through the same updateUser.
 */
package com.model.login.network;

import android.content.Context;

import com.model.common.base.basic.CommonApplication;
import com.model.common.utils.common.StringUtils;
import com.model.login.LoginApplication;
import com.model.login.network.entity.DeductCoinsBody;
import com.model.login.network.entity.LoginEvent;
import com.model.login.network.entity.LoginParam;
import com.model.network.call.internal.NetWorkCallback;
import com.model.network.http.RetrofitHelper;
import com.model.network.model.UserModel;
import com.model.network.utils.DevicesUtils;
import com.model.network.utils.SharedPreferencesUtil;
import com.model.network.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * Keeps the stored user in step with the backend.
 */
public class LoginUserRequestNet {
    /** Coins granted for watching a reward video. */
    private static final int REWARD_COINS = 10;

    /**
     * Refreshes the stored user from biz/user/info for the saved login account; an unknown account
     * (404) is registered again. Without a saved account nothing happens.
     */
    public static void requestUser() {
        Context context = CommonApplication.context;
        // LoginDialog writes this key after a successful WeChat login.
        String account = (String) SharedPreferencesUtil.getData(context, "loginAccount", "");
        if (StringUtils.isEmpty(account)) return;
        RetrofitHelper.create(LoginApiService.class).userInfo(account, DevicesUtils.getPackageName(context))
                .enqueue(new NetWorkCallback<UserModel>() {
                    @Override
                    protected void onSuccess(Call<UserModel> call, UserModel response) {
                        updateUser(response);
                    }

                    @Override
                    protected void onError(int code, String message) {
                        // Other errors, including -1 for no usable answer, are dropped, and the
                        // stored user stays as it was.
                        if (code == 404) register(account);
                    }
                });
    }

    private static void register(String account) {
        LoginParam param = new LoginParam();
        param.account = account;
        param.packageName = DevicesUtils.getPackageName(CommonApplication.context);
        RetrofitHelper.create(LoginApiService.class).register(param).enqueue(new NetWorkCallback<UserModel>() {
            @Override
            protected void onSuccess(Call<UserModel> call, UserModel response) {
                updateUser(response);
            }

            @Override
            protected void onError(int code, String message) {
            }
        });
    }

    private static void updateUser(UserModel user) {
        // A null model or one without its nested user is skipped, so a LoginRefresh is only posted
        // after a user with user.user set has been stored.
        if (user == null || user.user == null) return;
        LoginApplication.setUser(user);
        EventBus.getDefault().post(new LoginEvent(LoginEvent.LoginRefresh));
    }

    /**
     * Adds the reward-video coins to the logged-in user on the backend, then stores the new
     * balance and posts LoginRefresh.
     */
    public static void addUserCoins() {
        UserModel user = LoginApplication.getUser_2();
        if (user == null) return;
        Context context = CommonApplication.context;
        DeductCoinsBody body = new DeductCoinsBody();
        body.coins = REWARD_COINS;
        body.userId = user.user.id;
        body.packageName = DevicesUtils.getPackageName(context);
        // This label is stored with the coin record; for example, an app named Notes gives
        // 【Notes】观看视频奖励.
        body.functionName = "【" + DevicesUtils.getAppName(context) + "】观看视频奖励";
        RetrofitHelper.create(LoginApiService.class).addCoins(body).enqueue(new NetWorkCallback<UserModel.UserDTO>() {
            @Override
            protected void onSuccess(Call<UserModel.UserDTO> call, UserModel.UserDTO response) {
                // addCoins returns only the UserDTO, so the new balance replaces the nested user
                // inside the existing model, which is changed in place and then passed to
                // updateUser.
                user.user = response;
                updateUser(user);
                ToastUtils.showMessage(context, "获得" + REWARD_COINS + "口袋币");
            }

            @Override
            protected void onError(int code, String message) {
                ToastUtils.showMessage(context, message);
            }
        });
    }
}
