package com.ixletra.clever;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixletra.clever.basic.MyApplication;
import com.model.login.LoginApplication;
import com.model.login.network.LoginApiService;
import com.model.login.network.entity.LoginParam;
import com.model.network.http.RetrofitHelper;
import com.model.network.model.UserModel;
import com.model.network.utils.SharedPreferencesUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.host.FakeBackCamera;
import standin.host.MediaStoreProvider;
import standin.server.BackendServer;
import standin.server.StandInServers;

/** What the tests share: the stand-ins started, the looper run against real server threads, a user. */
public final class AppHarness {

    private AppHarness() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the stand-in servers and host stand-ins, consent given, a Baidu token stored, nobody logged in. */
    public static void setUp() throws Exception {
        // As on a phone: public folders (pocketScan, DCIM) under external storage, and FileProvider's
        // roots (kept in a static cache by the first test of the JVM) those of this test.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        StandInServers.start();
        MediaStoreProvider.install();
        FakeBackCamera.install();
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        ARouter.init((MyApplication) context());
        LoginApplication.setUser(null);
        SharedPreferencesUtil.saveData(context(), "isNewApp", "true");
        SharedPreferencesUtil.saveData(context(), "baiDuToken",
                RetrofitHelper.create(LoginApiService.class).queryAuthToken().execute().body().access_token);
    }

    /** Lets the main looper run for about {@code millis} of app time while the servers answer in real time. */
    public static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Runs the looper until {@code done} holds; false when it never did within {@code millis} of real time. */
    public static boolean runUntil(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return true;
    }

    /** Taps a view whose clicks the screen debounces (500 ms between taps). */
    public static void tap(View view) throws InterruptedException {
        Thread.sleep(520);
        view.performClick();
        run(100);
    }

    /** The laid-out row of a list, as a person sees it. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf((MyApplication) context()).getNextStartedActivity();
    }

    /** Registers a user on the backend, gives it coins by test code, and logs it in as LoginDialog does. */
    public static UserModel login(String account, int coins) throws Exception {
        LoginParam param = new LoginParam();
        param.account = account;
        param.packageName = context().getPackageName();
        LoginApiService api = RetrofitHelper.create(LoginApiService.class);
        UserModel user = api.register(param).execute().body();
        if (coins > 0) {
            BackendServer.giveCoins(user.user.id, coins);
            user = api.userInfo(account, param.packageName).execute().body();
        }
        LoginApplication.setUser(user);
        SharedPreferencesUtil.saveData(context(), "loginAccount", account);
        return user;
    }
}
