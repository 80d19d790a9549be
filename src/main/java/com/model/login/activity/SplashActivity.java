/*
 * Launch screen that uses a stored flag to decide whether to show the protocol dialog first or go
 * straight to fetching this app's program record. Either way it starts a Baidu auth token fetch
 * alongside. The program query saves the record's id, enable flag and version info, triggers user
 * lookup or registration, then runs the main-entry step. That step initialises SDKs, refreshes the
 * user, and either shows a splash ad or navigates directly, depending on the stored enable flag.
 * OpenInstall wake-up and install callbacks read the launch channel and data on start and on each
 * new intent.
 */
package com.model.login.activity;

import android.content.Intent;
import android.util.Log;

import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallRetryAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.model.advert.ATSplashAdManager;
import com.model.common.base.activity.BaseActivity;
import com.model.common.base.basic.CommonApplication;
import com.model.common.utils.common.StringUtils;
import com.model.login.LoginApplication;
import com.model.login.databinding.ActivitySplashBinding;
import com.model.login.dialog.OnDialogClickListener;
import com.model.login.dialog.ProtocolDialog;
import com.model.login.network.LoginApiService;
import com.model.login.network.LoginUserRequestNet;
import com.model.login.network.entity.BaiDuBean;
import com.model.login.network.entity.LoginEvent;
import com.model.login.network.entity.LoginParam;
import com.model.login.network.entity.QueryProgramBean;
import com.model.login.utils.SDKInitHelper;
import com.model.network.call.internal.NetWorkCallback;
import com.model.network.http.RetrofitHelper;
import com.model.network.model.UserModel;
import com.model.network.utils.DevicesUtils;
import com.model.network.utils.SaveUserTool;
import com.model.network.utils.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * Description: 启动页
 */
public class SplashActivity extends BaseActivity<ActivitySplashBinding> {
    /**
     * Shared-preference keys under which the Baidu token and the program's current version code
     * and description are saved.
     */
    public static final String BaiduToken = "baiDuToken";
    public static final String versionCode = "versionCode";
    public static final String versionDesc = "versionDesc";


    @Override
    protected void initViewsAndEvents() {
        chooseGo();
        OpenInstall.getWakeUp(getIntent(), wakeUpAdapter);
        OpenInstall.getInstallCanRetry(new AppInstallRetryAdapter() {
            @Override
            public void onInstall(AppData appData, boolean retry) {
                // A retried result is only logged; otherwise the channel and payload are read from
                // the install data.
                if (retry) {
                    Log.v(TAG, "getWakeUp : wakeupData = " + appData);
                } else {
                    appData.getChannel();
                    appData.getData();
                }
            }
        }, 5);
    }


    AppWakeUpAdapter wakeUpAdapter = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData appData) {
            appData.getChannel();
            appData.getData();
        }
    };

    /**
     * 选择进入
     * 协议已经确认了之后 直接进入
     */
    private void chooseGo() {
        // A stored "false", which is also the default when nothing was saved, means the protocol
        // has not been accepted, so the dialog comes first. onConfirm changes the flag to "true",
        // so later launches go straight to queryProgram.
        String isNewApp = (String) SharedPreferencesUtil.getData(mContext, "isNewApp", "false");
        if (isNewApp != null && isNewApp.equals("false")) {
            showNewDialog();
        } else {
            queryProgram();
        }
        //获取百度token
        queryBaiDuToken();
    }

    private void queryBaiDuToken() {
        RetrofitHelper.create(LoginApiService.class).queryAuthToken().enqueue(this, new NetWorkCallback<BaiDuBean>() {
            @Override
            protected void onSuccess(Call<BaiDuBean> call, BaiDuBean response) {
                // The splash flow continues without waiting for this result.
                SharedPreferencesUtil.saveData(mContext, BaiduToken, response.access_token);
                Log.w(TAG, "onSuccess: 百度token已保存");
            }

            @Override
            protected void onError(int code, String message) {
                Log.e(TAG, "onError: 百度token获取失败--->" + message);
            }
        });
    }

    /**
     * 查询程序id
     */
    private void queryProgram() {
        showLoading("加载中...");
        RetrofitHelper.create(LoginApiService.class).queryProgram(DevicesUtils.getPackageName(mContext)).enqueue(this, new NetWorkCallback<QueryProgramBean>() {
            @Override
            protected void onSuccess(Call<QueryProgramBean> call, QueryProgramBean response) {
                hideLoading();
                // No record for this package name stops the launch with a toast.
                if (response.records.isEmpty()) {
                    showToast("程序异常,请联系管理员");
                    finish();
                } else {
                    // Only the first record is used.
                    SharedPreferencesUtil.saveData(mContext, LoginApplication.programId, response.records.get(0).id);
                    SharedPreferencesUtil.saveData(mContext, "isEnable", response.records.get(0).enable);
                    SharedPreferencesUtil.saveData(mContext, versionCode, response.records.get(0).nowVersion);
                    SharedPreferencesUtil.saveData(mContext, versionDesc, response.records.get(0).versionDesc);
                    queryUserInfo();
                    goMainActivity();
                }
            }

            @Override
            protected void onError(int code, String message) {
                Log.e(TAG, "onError: " + message);
                hideLoading();
                // A failed lookup still enters the app, using whatever enable flag a previous run
                // saved, or "NO" if none, which skips the ad.
                goMainActivity();
            }
        });
    }

    /**
     * 用户信息注册 用户信息（如果没有）
     */
    private void queryUserInfo() {
        // A user already in memory is just refreshed. Otherwise a saved login account is
        // re-registered with this package name, and with no saved account nothing happens. A
        // successful registration is cached in memory and on disk and announced with a LoginEvent;
        // failures are ignored.
        if (LoginApplication.getUser_2() != null) {
            LoginUserRequestNet.requestUser();
            return;
        }
        String account = (String) SharedPreferencesUtil.getData(mContext, "loginAccount", "");
        if (!StringUtils.isEmpty(account)) {
            LoginParam loginParam = new LoginParam();
            loginParam.account = account;
            loginParam.packageName = DevicesUtils.getPackageName(mContext);
            RetrofitHelper.create(LoginApiService.class).register(loginParam).enqueue(new NetWorkCallback<UserModel>() {

                @Override
                protected void onSuccess(Call<UserModel> call, UserModel response) {
                    LoginApplication.setUser(response);
                    SaveUserTool.saveObject(response);
                    EventBus.getDefault().post(new LoginEvent(LoginEvent.LoginRefresh));
                }

                @Override
                protected void onError(int code, String message) {

                }
            });

        }

    }

    /**
     * 去主界面
     */
    private void goMainActivity() {
        // 初始化sdk
        SDKInitHelper.initSdk();
        //用户信息
        LoginUserRequestNet.requestUser();
        // Any value other than "NO" shows the splash ad in the splash container, and both ad
        // outcomes, failure and dismissal, end in finishSplash.
        String isEnable = (String) SharedPreferencesUtil.getData(CommonApplication.context, "isEnable", "NO");
        if (isEnable.equals("NO")) {
            finishSplash();
        } else {
            ATSplashAdManager.showSplashAd(this, binding.splashContainer, new ATSplashAdManager.SplashListener() {
                @Override
                public void onFail(String msg) {
                    Log.e(TAG, "onFail:" + "开屏广告加载失败---" + msg);
                    finishSplash();
                }

                @Override
                public void onDismiss() {
                    Log.w(TAG, "onDismiss: " + "开屏广告被关闭");
                    finishSplash();
                }
            });
        }

    }

    private void finishSplash() {
        // The target main screen depends on the app's package name; finishing afterwards keeps the
        // splash screen out of the back stack.
        if (DevicesUtils.getPackageName(mContext).equals("com.ixletra.clever")) {
            go("/app/MainActivity");
        } else {
            go("/app/notesMainActivity");
        }
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 获取携带的参数
        OpenInstall.getWakeUp(intent, wakeUpAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the wake-up adapter reference so the OpenInstall callback no longer holds this
        // activity's listener.
        if (wakeUpAdapter != null) {
            wakeUpAdapter = null;
        }
        ATSplashAdManager.destroy();
    }

    private void showNewDialog() {
        // Cancelling closes the splash without saving the flag, so the dialog returns on the next
        // launch; confirming records acceptance before the program query.
        ProtocolDialog initialDialog = new ProtocolDialog(mContext, new OnDialogClickListener() {
            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onConfirm() {
                SharedPreferencesUtil.saveData(mContext, "isNewApp", "true");
                queryProgram();
            }
        });
        initialDialog.show();
    }
}
