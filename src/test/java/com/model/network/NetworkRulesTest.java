/*
 * Checks the network rules through RetrofitHelper, CompletableCall and NetWorkCallback: how
 * backend errors and BaiDuApiService errors reach onError, the state LoadingDialog ends in after
 * calls made close together, and that an answer is dropped once its lifecycle owner is destroyed.
 * Calls go through await, which enqueues a Result callback and polls the harness until the
 * callback records an outcome.
 */
package com.model.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.ixletra.clever.AppHarness;
import com.ixletra.clever.network.entity.BaiDuBean;
import com.ixletra.clever.network.url.BaiDuApiService;
import com.model.login.network.LoginApiService;
import com.model.login.network.entity.DeductCoinsBody;
import com.model.network.call.internal.CompletableCall;
import com.model.network.call.internal.NetWorkCallback;
import com.model.network.http.RetrofitHelper;
import com.model.network.model.UserModel;
import com.model.network.utils.loading.LoadingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import retrofit2.Call;

/** The network rules jobs 9–15 and 19–21 rest on, through RetrofitHelper, CompletableCall and NetWorkCallback. */
@RunWith(RobolectricTestRunner.class)
public class NetworkRulesTest {

    /** What one callback received: "ok" or the error's code and message. */
    private static final class Result<T> extends NetWorkCallback<T> {
        /**
         * Volatile because it is polled by runUntil. body is written before outcome, so a reader
         * that sees outcome also sees body.
         */
        volatile String outcome;
        T body;

        @Override
        protected void onSuccess(Call<T> call, T response) {
            body = response;
            outcome = "ok";
        }

        @Override
        protected void onError(int code, String message) {
            outcome = code + " " + message;
        }
    }

    /**
     * Fails the test if no callback arrives within 10 seconds, and otherwise returns the filled
     * Result.
     */
    private static <T> Result<T> await(CompletableCall<T> call) throws Exception {
        Result<T> result = new Result<>();
        call.enqueue(result);
        assertTrue(AppHarness.runUntil(() -> result.outcome != null, 10_000));
        return result;
    }

    @Before
    public void setUp() throws Exception {
        AppHarness.setUp();
    }

    /**
     * A deduction request for the given user and amount, with this app's package name and a fixed
     * function name.
     */
    private static DeductCoinsBody deduct(UserModel user, int coins) {
        DeductCoinsBody body = new DeductCoinsBody();
        body.coins = coins;
        body.userId = user.user.id;
        body.packageName = AppHarness.context().getPackageName();
        body.functionName = "文字识别";
        return body;
    }

    @Test
    public void backendErrorMessageReachesOnErrorUnchanged() throws Exception {
        UserModel user = AppHarness.login("net-deduct", 3);
        LoginApiService api = RetrofitHelper.create(LoginApiService.class);
        // With a balance of 3, deducting 4 fails with code 500 and the backend's message
        // unchanged, while deducting exactly 3 succeeds and leaves 0.
        assertEquals("500 口袋币余额不足", await(api.deductCoins(deduct(user, 4))).outcome);
        Result<UserModel.UserDTO> paid = await(api.deductCoins(deduct(user, 3)));
        assertEquals("ok", paid.outcome);
        assertEquals(0, paid.body.pocketCounts);
    }

    @Test
    public void baiduCallsGoToBaiduAndItsErrorsReachOnError() throws Exception {
        BaiDuApiService baidu = RetrofitHelper.create(BaiDuApiService.class);
        Result<BaiDuBean> token = await(baidu.queryAuthToken());
        assertEquals("ok", token.outcome);
        assertNotNull(token.body.access_token);
        // A bad token comes back as code 110 with the service's own message.
        String error = await(baidu.getWord("not-a-token", "aW1n")).outcome;
        assertEquals("110 Access token invalid or no longer valid", error);
    }

    @Test
    public void loadingDialogEndsInTheStateLastAskedFor() throws Exception {
        // A live activity is set up before any dialog is shown.
        Robolectric.buildActivity(Activity.class).setup();
        LoadingDialog.dismiss(); // whatever an earlier test left showing
        AppHarness.run(100);

        // shown and dismissed from a worker before the show has reached the main thread
        Thread worker = new Thread(() -> {
            LoadingDialog.showLoading("加载中...");
            LoadingDialog.dismiss();
        });
        worker.start();
        worker.join();
        AppHarness.run(100);
        Dialog first = ShadowDialog.getLatestDialog();
        assertFalse(first.isShowing());

        // dismissed and shown again at once: the first dialog's late dismiss leaves the second alone
        LoadingDialog.showLoading("加载中...");
        LoadingDialog.dismiss();
        LoadingDialog.showLoading("加载中...");
        AppHarness.run(100);
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second.isShowing());
        LoadingDialog.dismiss();
        assertFalse(second.isShowing());
    }

    @Test
    public void answerToADestroyedOwnerIsDropped() throws Exception {
        // A one-slot array, because the owner must return the registry and the registry is built
        // from the owner.
        LifecycleRegistry[] registry = new LifecycleRegistry[1];
        LifecycleOwner owner = new LifecycleOwner() {
            @NonNull
            @Override
            public Lifecycle getLifecycle() {
                return registry[0];
            }
        };
        registry[0] = new LifecycleRegistry(owner);
        registry[0].setCurrentState(Lifecycle.State.RESUMED);
        LoginApiService api = RetrofitHelper.create(LoginApiService.class);

        Result<UserModel> alive = new Result<>();
        // While the owner is RESUMED, the owner-bound enqueue delivers an outcome, whether success
        // or error.
        api.userInfo("nobody", "x").enqueue(owner, alive);
        assertTrue(AppHarness.runUntil(() -> alive.outcome != null, 10_000));

        Result<UserModel> late = new Result<>();
        api.userInfo("nobody", "x").enqueue(owner, late);
        long end = System.currentTimeMillis() + 10_000;
        // Waits until the answer has been posted to the main looper. The looper is not run, so the
        // answer is still pending when the owner is destroyed and is then dropped.
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
            Thread.sleep(10); // the answer is posted to the main thread but not delivered yet
        }
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
        registry[0].setCurrentState(Lifecycle.State.DESTROYED);
        AppHarness.run(300);
        assertEquals(null, late.outcome);
    }
}
