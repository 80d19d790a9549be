/*
 * Shows the installed version name. On the log-out tap it clears the current user and the saved
 * account, posts a LoginEvent so EventBus subscribers refresh their login state, and then closes.
 */
package com.model.user.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.model.login.LoginApplication;
import com.model.login.network.entity.LoginEvent;
import com.model.network.utils.DevicesUtils;
import com.model.network.utils.SharedPreferencesUtil;
import com.model.user.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Settings: the app version and log out.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ((TextView) findViewById(R.id.tv_version)).setText("版本号：" + DevicesUtils.getVersionName(this));
        findViewById(R.id.tvLogOut).setOnClickListener(v -> {
            // The saved account goes too, or the next launch would register it again.
            LoginApplication.setUser(null);
            // SharedPreferencesUtil stores every value as a String, so readers of "loginAccount"
            // get an empty string here rather than finding the key missing.
            SharedPreferencesUtil.saveData(this, "loginAccount", "");
            EventBus.getDefault().post(new LoginEvent(LoginEvent.LoginRefresh));
            finish();
        });
    }
}
