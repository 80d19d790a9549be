/*
 * Hosts the home, tool and mine fragments behind a bottom tab bar and runs the app's startup work.
 * On creation it asks OpenInstall for install data, shows the home fragment, checks for updates
 * and requests a Baidu auth token, which is stored in shared preferences under BaiduToken. Tab
 * switches go through showFragment, which hides the current fragment and adds or shows the target,
 * so each fragment keeps its state. The tool tab can also be opened by an EventBus LoginEvent. The
 * benefit button never switches tabs: it requires a login, then offers a rewarded video that adds
 * coins.
 */
package com.ixletra.clever.ui.activity;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallRetryAdapter;
import com.fm.openinstall.model.AppData;
import com.model.advert.ATRewardAdManager;
import com.model.common.base.activity.BaseActivity;
import com.model.common.ui.RouteHelper;
import com.model.common.utils.weight.dialog.NormalDialog;
import com.model.login.dialog.LoginDialog;
import com.model.login.network.LoginUserRequestNet;
import com.model.login.network.entity.LoginEvent;
import com.model.network.call.internal.NetWorkCallback;
import com.model.network.http.RetrofitHelper;
import com.model.network.model.UserModel;
import com.model.network.utils.ActivityUtils;
import com.model.network.utils.SharedPreferencesUtil;
import com.model.user.fragment.MineFragment;
import com.model.user.utils.UpdateManager;
import com.ixletra.clever.R;
import com.ixletra.clever.basic.MyApplication;
import com.ixletra.clever.databinding.ActivityMainBinding;
import com.ixletra.clever.network.entity.BaiDuBean;
import com.ixletra.clever.network.url.BaiDuApiService;
import com.ixletra.clever.ui.fragment.HomeFragment;
import com.ixletra.clever.ui.fragment.ToolFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

@Route(path = RouteHelper.Main)
public class MainActivity extends BaseActivity<ActivityMainBinding> {
    /**
     * The visible fragment; showFragment hides it and compares the target against it, so it must
     * be one already added to frameLayout.
     */
    private Fragment currentFragment;
    private HomeFragment homeFragment;
    private ToolFragment toolFragment;
    private MineFragment mineFragment;
    /**
     * Time of the last back press that only showed the exit hint; 0 means there has been none yet.
     */
    private long exitTime = 0;
    /**
     * Shared preferences key for the Baidu access token, public so other code can read the saved
     * value.
     */
    public static final String BaiduToken = "baiDuToken";

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkTool(LoginEvent event) {
        // Only events whose type is 857 act here; all others are ignored. The tab selection flags
        // are set by hand because this path does not go through onWidgetClick.
        if (event.type == 857) {
            //切换到工具页
            binding.tvHome.setSelected(false);
            binding.tvMine.setSelected(false);
            binding.tvTool.setSelected(true);
            showFragment(toolFragment);
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void initViewsAndEvents() {
        // The adapter form lets OpenInstall retry the query; a result that comes from a wake-up is
        // only logged.
        OpenInstall.getInstallCanRetry(new AppInstallRetryAdapter() {
            @Override
            public void onInstall(AppData appData, boolean wakeUpFromOpenInstall) {
                //判断结果来源
                if (wakeUpFromOpenInstall) {
                    Log.v(TAG, "getWakeUp : wakeupData = " + appData);
                } else {
                    appData.getChannel();
                    appData.getData();
                }
            }
        }, 5);
        // Fragments must exist before any tab click or event calls showFragment with them.
        initFragment();
        queryBaiDuToken();
    }

    private void initFragment() {
        binding.tvHome.setSelected(true);
        homeFragment = new HomeFragment();
        toolFragment = new ToolFragment();
        mineFragment = new MineFragment();
        // Home is committed with replace, so it starts out added, and later showFragment calls can
        // hide it.
        currentFragment = homeFragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frameLayout, currentFragment);
        transaction.commit();
        //检查更新
        UpdateManager update = new UpdateManager(this, true);
        update.checkUpdate();
    }

    /* 请求AuthToken */
    private void queryBaiDuToken() {
        // Enqueued with this activity. Success stores the token; failure only logs and leaves any
        // stored value unchanged.
        RetrofitHelper.create(BaiDuApiService.class).queryAuthToken().enqueue(this, new NetWorkCallback<BaiDuBean>() {
            @Override
            protected void onSuccess(Call<BaiDuBean> call, BaiDuBean bean) {
                SharedPreferencesUtil.saveData(mContext, BaiduToken, bean.access_token);
                Log.w(TAG, "onSuccess: token saved");
            }

            @Override
            protected void onError(int code, String message) {
                Log.e(TAG, "onError: 百度token获取失败--->" + message);
            }
        });
    }

    @Override
    protected void addListener() {
        binding.tvHome.setOnClickListener(this);
        binding.tvTool.setOnClickListener(this);
        binding.tvBenefit.setOnClickListener(this);
        binding.tvMine.setOnClickListener(this);
    }

    @Override
    protected void onWidgetClick(View view) {
        if (view == binding.tvHome) {
            binding.tvTool.setSelected(false);
            binding.tvMine.setSelected(false);
            binding.tvHome.setSelected(true);
            showFragment(homeFragment);
        }
        if (view == binding.tvTool) {
            binding.tvHome.setSelected(false);
            binding.tvMine.setSelected(false);
            binding.tvTool.setSelected(true);
            showFragment(toolFragment);
        }
        if (view == binding.tvBenefit) {
            // When not logged in, the coin dialog opens only after a successful login; a cancel
            // shows the message the login dialog passes back.
            if (!MyApplication.isLogin()) {
                new LoginDialog(mContext, new LoginDialog.LoginListener() {
                    @Override
                    public void onSuccess(UserModel data) {
                        queryGetCoins();
                    }

                    @Override
                    public void cancel(String msg) {
                        showToast(msg);
                    }
                }).show();
            } else {
                queryGetCoins();
            }

        }
        if (view == binding.tvMine) {
            binding.tvHome.setSelected(false);
            binding.tvTool.setSelected(false);
            binding.tvMine.setSelected(true);
            showFragment(mineFragment);
        }

    }

    /* 查看激励广告获得口袋币 */
    private void queryGetCoins() {
        // Loading stays up until the ad rewards, closes or fails. Coins are added only in
        // onReward, so closing the ad early gives none.
        new NormalDialog.Builder()
                .setDialogType(NormalDialog.TYPE_TWO_BUTTONS)
                .setTitle("福利")
                .setTip("观看视频获得口袋币")
                .setPositiveName("立即观看")
                .setPositiveListener((dialog, view) -> {
                    showLoading("广告获取中...");
                    ATRewardAdManager.showRewardAd(this, new ATRewardAdManager.RewardCallback() {
                        @Override
                        public void onReward() {
                            hideLoading();
                            //叠加用户口袋币
                            LoginUserRequestNet.addUserCoins();
                        }

                        @Override
                        public void onClose() {
                            hideLoading();
                        }

                        @Override
                        public void onFail(String msg) {
                            hideLoading();
                            showToast(msg);
                        }
                    });
                })
                .build(mContext)
                .show();
    }

    private void showFragment(Fragment fragment) {
        // Tapping the tab that is already visible does nothing. A fragment is added on its first
        // show and only hidden or shown afterward, so its views and state survive tab changes.
        // commitAllowingStateLoss keeps the switch from throwing if the activity's state has
        // already been saved.
        if (currentFragment != fragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!fragment.isAdded()) {
                transaction.hide(currentFragment).add(R.id.frameLayout, fragment).commitAllowingStateLoss();
            } else {
                transaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();
            }
            currentFragment = fragment;
        }
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit the app. For example, a press at 10000 ms with exitTime
        // 0 differs by 10000, so it stores 10000 and shows the hint. A press at 11500 then differs
        // by 1500 and closes every activity. The default back action is never called.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            exitTime = System.currentTimeMillis();
            showToast("再按一次退出哦~");
        } else {
            ActivityUtils.closeAllActivity();
        }
    }

}
