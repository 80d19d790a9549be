/*
 * Drives the account tab, showing either the logged-in user's name, coin balance and avatar or a
 * not-logged-in prompt, and routes taps on its entries to other screens. initViewsAndEvents fills
 * the user area and shows the document entry only for one package name. The user area is repainted
 * when a LoginRefresh event arrives, and again after a successful login from the dialog. Entries
 * that need an account open LoginDialog instead when LoginApplication.isLogin() is false.
 */
package com.model.user.fragment;

import android.os.Bundle;
import android.view.View;

import com.model.common.base.fragment.BaseFragment;
import com.model.common.ui.RouteHelper;
import com.model.common.utils.common.CheckPermissions;
import com.model.common.utils.image.GlideUtils;
import com.model.login.LoginApplication;
import com.model.login.dialog.LoginDialog;
import com.model.login.network.entity.LoginEvent;
import com.model.network.model.UserModel;
import com.model.network.utils.DevicesUtils;
import com.model.user.R;
import com.model.user.activity.CoinsRecordActivity;
import com.model.user.activity.FeedbackActivity;
import com.model.user.activity.SettingActivity;
import com.model.user.databinding.FragmentMineBinding;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment<FragmentMineBinding> {

    /**
     * Runs on the main thread because initUser changes views; LoginEvent types other than
     * LoginRefresh are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUser(LoginEvent event) {
        if (event.type == LoginEvent.LoginRefresh) {
            initUser();
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void initViewsAndEvents() {
        initUser();
        // The document entry is visible only when the app's package name equals one fixed value
        // and is hidden in every other build.
        if (DevicesUtils.getPackageName(mContext).equals("com.ixletra.clever")) {
            binding.tvDocument.setVisibility(View.VISIBLE);
        } else {
            binding.tvDocument.setVisibility(View.GONE);
        }
    }

    private void initUser() {
        // A null user from getUser_2 is treated as logged out: the info block is hidden, the
        // prompt is shown and the default avatar is drawn.
        if (LoginApplication.getUser_2() == null) {
            binding.userInfo.setVisibility(View.GONE);
            binding.notLogin.setVisibility(View.VISIBLE);
            GlideUtils.circleImg(binding.userHeader, R.drawable.ic_user_normal);
        } else {
            binding.userInfo.setVisibility(View.VISIBLE);
            binding.notLogin.setVisibility(View.GONE);
            UserModel user = LoginApplication.getUser_2();
            binding.userName.setText(user.user.nickName);
            // The balance line is a fixed label followed by the raw pocketCounts value.
            binding.userCounts.setText("口袋币余额：" + user.user.pocketCounts);
            GlideUtils.circleImg(binding.userHeader, R.drawable.ic_user_normal, user.user.avatar);
        }
    }

    @Override
    protected void addListener() {
        binding.tvSetting.setOnClickListener(this);
        binding.tvPrivacy.setOnClickListener(this);
        binding.tvCoins.setOnClickListener(this);
        binding.tvFeedback.setOnClickListener(this);
        binding.layoutUser.setOnClickListener(this);
        binding.tvBuy.setOnClickListener(this);
        binding.tvDocument.setOnClickListener(this);
    }

    @Override
    protected void onWidgetClick(View v) {
        // One bundle is shared by all branches; only the buy and privacy branches put values in
        // it.
        Bundle bundle = new Bundle();
        // The buy, document and user-area taps are matched by view identity and do not return
        // after their action. Execution therefore continues into the ID chain below, where none of
        // their IDs match.
        if (v == binding.tvBuy) {
            if (!LoginApplication.isLogin()) {
                login();
                return;
            }
            bundle.putString("payFrom", "个人中心直充");
            RouteHelper.goVip(bundle);
        }
        if (v == binding.tvDocument) {
            if (!LoginApplication.isLogin()) {
                login();
                return;
            }
            if (CheckPermissions.checkStorage(mContext, binding.tvDocument)) {
                RouteHelper.go("/app/DocumentActivity");
            }
        }
        // A tap on the user area opens login only when logged out; when logged in it does nothing
        // here.
        if (v == binding.layoutUser) {
            if (LoginApplication.isLogin()) return;
            login();
        }
        // The remaining entries are matched by resource ID, and feedback is the only one that
        // opens without a login check.
        int id = v.getId();
        if (id == R.id.tv_feedback) {
            go(FeedbackActivity.class);
        } else if (id == R.id.tvCoins) {
            if (LoginApplication.isLogin()) {
                go(CoinsRecordActivity.class);
            } else {
                login();
            }
        } else if (id == R.id.tv_privacy) {
            bundle.putString("title", "隐私政策");
            // The privacy page depends on the package name: one app gets its own page and every
            // other build gets the shared one.
            bundle.putString("url", DevicesUtils.getPackageName(mContext).equals("com.keep.accounts")
                    ? "https://app-site.example/document/accounts-privacy.html"
                    : "https://app-site.example/privacy.html");
            RouteHelper.goWeb(bundle);
        } else if (id == R.id.tvSetting) {
            if (LoginApplication.isLogin())
                go(SettingActivity.class);
            else {
                login();
            }
        }
    }

    /**
     * The dialog's success callback repaints the user area directly, without waiting for any
     * LoginRefresh event. A cancel shows the dialog's message as a toast.
     */
    private void login() {
        new LoginDialog(mContext, new LoginDialog.LoginListener() {
            @Override
            public void onSuccess(UserModel userModel) {
                initUser();
            }

            @Override
            public void cancel(String msg) {
                showToast(msg);
            }
        }).show();
    }
}
