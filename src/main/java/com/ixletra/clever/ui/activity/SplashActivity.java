/*
 * Runs the startup flow. On first launch, when the stored "isNewApp" flag is still "false", a
 * protocol dialog must be confirmed before anything else happens. After that, the program for this
 * package name is queried, its id and enable flag are saved, a user refresh or re-login is
 * started, and VipActivity opens two seconds later. Cancelling the dialog, or an empty record
 * list, closes the activity instead. OpenInstall wake-up and install data are requested alongside,
 * and onDestroy removes the pending navigation.
 */
package com.ixletra.clever.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallRetryAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.model.common.base.activity.BaseActivity;
import com.model.common.utils.common.StringUtils;
import com.model.login.LoginApplication;
import com.model.login.dialog.OnDialogClickListener;
import com.model.login.dialog.ProtocolDialog;
import com.model.login.network.LoginApiService;
import com.model.login.network.LoginUserRequestNet;
import com.model.login.network.entity.LoginEvent;
import com.model.login.network.entity.LoginParam;
import com.model.login.utils.SDKInitHelper;
import com.model.network.call.internal.CompletableCall;
import com.model.network.call.internal.NetWorkCallback;
import com.model.network.http.RetrofitHelper;
import com.model.network.model.UserModel;
import com.model.network.utils.DevicesUtils;
import com.model.network.utils.SaveUserTool;
import com.model.network.utils.SharedPreferencesUtil;
import com.model.vip.activity.VipActivity;
import com.ixletra.clever.basic.MyApplication;
import com.ixletra.clever.databinding.ActivitySplashBinding;
import com.ixletra.clever.network.entity.QueryProgramBean;
import com.ixletra.clever.network.url.MainApiService;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * @Description: 启动类
 */
public class SplashActivity extends BaseActivity<ActivitySplashBinding> {

    /**
     * Runs the delayed navigation posted by goMainActivity; mRunnable keeps a reference to it so
     * onDestroy can remove it before it fires.
     */
    private final Handler handler = new Handler();
    private Runnable mRunnable;

    @Override
    protected void initViewsAndEvents() {
        //先请求接口
        chooseGo();
        //获取传递的参数
        OpenInstall.getWakeUp(getIntent(), wakeUpAdapter);
        // Requests OpenInstall install data; the callback logs the data when wakeUp is true and
        // otherwise only reads the channel and bind data.
        OpenInstall.getInstallCanRetry(new AppInstallRetryAdapter() {
            @Override
            public void onInstall(AppData appData, boolean wakeUp) {
                if (wakeUp) {
                    Log.v(TAG, "getWakeUp : wakeupData = " + appData);
                } else {
                    String channelCode = appData.getChannel();
                    String bindData = appData.getData();
                }
            }
        }, 5);
    }


    /**
     * Looks up the program registered for this app's package name. A network error still schedules
     * navigation, so the user is not left on the splash screen.
     */
    private void queryProgram() {

        showLoading("加载中...");
        String packageName = DevicesUtils.getPackageName(mContext);
        CompletableCall<QueryProgramBean> call = RetrofitHelper.create(MainApiService.class).queryProgram(packageName);
        call.enqueue(this, new NetWorkCallback<QueryProgramBean>(mContext) {
            @Override
            protected void onSuccess(Call<QueryProgramBean> call, QueryProgramBean serviceResponse) {
                hideLoading();
                // An empty record list means no program exists for this package, so the user is
                // told and the activity closes without navigating.
                if (serviceResponse.records.isEmpty()) {
                    showToast("程序异常,请联系管理员");
                    finish();
                } else {
                    //保存程序id
                    SharedPreferencesUtil.saveData(mContext, MyApplication.programId, serviceResponse.records.get(0).id);
                    // Only the first record is used; its enable value is stored under "isEnable"
                    // as the raw string.
                    SharedPreferencesUtil.saveData(mContext, "isEnable", serviceResponse.records.get(0).enable);
                    // queryUserInfo only starts asynchronous calls, so navigation is scheduled at
                    // once without waiting for the user data.
                    queryUserInfo();
                    goMainActivity();
                }
            }

            @Override
            protected void onError(int error, String errorMsg) {
                hideLoading();
                goMainActivity();
            }
        });
    }

    private void chooseGo() {

        // The flag defaults to "false", so a fresh install with nothing stored shows the dialog.
        // Any other stored value, such as the "true" written on confirm, goes straight to the
        // program query.
        String isNewApp = (String) SharedPreferencesUtil.getData(mContext, "isNewApp", "false");
        if (isNewApp != null && isNewApp.equals("false")) {
            showNewDialog();
        } else {
            queryProgram();
        }
    }


    /**
     * 进入首页
     */
    private void goMainActivity() {
        //初始化sdk
        SDKInitHelper.initSdk();
        // Opens VipActivity with goFrom set to "splash". The runnable is kept in mRunnable so it
        // can be cancelled if the activity is destroyed during the two-second wait.
        mRunnable = () -> {
            Bundle bundle = new Bundle();
            bundle.putString("goFrom", "splash");
            goAndFinish(VipActivity.class, bundle);
        };
        handler.postDelayed(mRunnable, 2000);//延迟2秒跳转
    }

    /**
     * 查询用户信息
     */
    private void queryUserInfo() {

        // With a cached user, the server copy is refreshed. Otherwise, a saved login account, if
        // one exists, is sent to register to rebuild the session.
        if (MyApplication.getUser_2()!=null){
            LoginUserRequestNet.requestUser();
        } else {
            String loginAccount = (String) SharedPreferencesUtil.getData(mContext, "loginAccount", "");
            if (!StringUtils.isEmpty(loginAccount)){
                LoginParam param = new LoginParam();
                param.account = loginAccount;
                param.packageName = DevicesUtils.getPackageName(mContext);
                Call<UserModel> call = RetrofitHelper.create(LoginApiService.class).register(param);
                call.enqueue(new NetWorkCallback<UserModel>(mContext) {
                    @Override
                    protected void onSuccess(Call<UserModel> call, UserModel serviceResponse) {

                        // Sets the user in memory, persists it, and posts a LoginRefresh event so
                        // EventBus subscribers can reload.
                        LoginApplication.setUser(serviceResponse);
                        SaveUserTool.saveObject(serviceResponse);
                        EventBus.getDefault().post(new LoginEvent(LoginEvent.LoginRefresh));
                    }

                    @Override
                    protected void onError(int errorCode, String errorMsg) {

                    }
                });
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to this running activity may carry fresh wake-up data, so it goes
        // to the same adapter as the initial intent.
        OpenInstall.getWakeUp(intent, wakeUpAdapter);
    }

    /**
     * Receives OpenInstall wake-up data for both the launch intent and any later intent passed to
     * onNewIntent.
     */
    AppWakeUpAdapter wakeUpAdapter = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData appData) {
            //获取渠道数据
            String channelCode = appData.getChannel();
            //获取绑定数据
            String bindData = appData.getData();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removing the pending runnable stops VipActivity from opening after this activity is
        // destroyed, for example when the user backs out during the delay.
        if (null!=mRunnable&&null!=handler){
            handler.removeCallbacks(mRunnable);
        }
        //取消wakeUpAdapter
        if (null!=wakeUpAdapter){
            wakeUpAdapter = null;
        }
    }

    /**
     * 首次显示对话框
     */
    private void showNewDialog() {

        // Cancel closes the activity without saving anything, so the dialog appears again on the
        // next launch. Confirm records acceptance before querying the program.
        ProtocolDialog newDialog = new ProtocolDialog(mContext, new OnDialogClickListener() {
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
        newDialog.show();
    }
}
