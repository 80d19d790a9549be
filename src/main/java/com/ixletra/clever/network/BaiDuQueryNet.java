/*
 * Wraps the two document-conversion calls of BaiDuApiService: submitting pdf_file and
 * pdf_file_num, and fetching a result by task id. Each method reads the stored token first. If it
 * is empty, the method shows a toast, reports error -1 and sends nothing. Otherwise it enqueues
 * the request, and a NetWorkCallback forwards success or error to the caller's callback, skipping
 * a null callback.
 */
package com.ixletra.clever.network;

import android.content.Context;

import com.model.common.base.basic.CommonApplication;
import com.model.common.utils.common.StringUtils;
import com.model.network.call.internal.NetWorkCallback;
import com.model.network.http.RetrofitHelper;
import com.model.network.utils.SharedPreferencesUtil;
import com.model.network.utils.ToastUtils;
import com.ixletra.clever.network.entity.BaiDuBean;
import com.ixletra.clever.network.url.BaiDuApiService;

import retrofit2.Call;

public class BaiDuQueryNet {

    /**
     * Read on every call, so a token saved or refreshed later is used at once.
     */
    private static String token() {
        // Falls back to an empty string when nothing is stored under baiDuToken; the cast requires
        // any stored value to be a String.
        return (String) SharedPreferencesUtil.getData(CommonApplication.context, "baiDuToken", "");
    }
    /**
     * Captured once when the class is initialised, so CommonApplication.context must already be
     * set by the first use; unlike token(), it is never re-read.
     */
    private static final Context mContext = CommonApplication.context;

    public interface QueryNetOrCallback {
        void success(BaiDuBean baiDuBean);

        void error(int code, String msg);
    }

    public static void uploadDocConvert(String pdfFile, String pdfFileNum, QueryNetOrCallback callback) {
        // With no token the toast is shown and the callback gets the same message as an error.
        String token = token();
        if (StringUtils.isEmpty(token)) {
            ToastUtils.showMessage(mContext, "获取Access_Token失败");
            if (null != callback) callback.error(-1, "获取Access_Token失败");
            return;
        }
        // The token goes in the access_token query and the two strings go in form fields; the
        // outcome arrives later through enqueue, after this method has returned.
        RetrofitHelper.create(BaiDuApiService.class).uploadDocConvert(token, pdfFile, pdfFileNum).enqueue(new NetWorkCallback<BaiDuBean>() {
            @Override
            protected void onSuccess(Call<BaiDuBean> call, BaiDuBean baiDuBean) {
                if (null != callback) callback.success(baiDuBean);
            }

            @Override
            protected void onError(int code, String msg) {
                // No toast here, unlike getDocConvert; showing the message is left to the
                // callback.
                if (null != callback) callback.error(code, msg);
            }
        });
    }

    /**
     * Declares the same methods as QueryNetOrCallback but is a distinct type, so an implementation
     * of one is not accepted where the other is declared.
     */
    public interface QueryNetCallback {
        void success(BaiDuBean baiDuBean);

        void error(int code, String msg);
    }

    public static void getDocConvert(String taskId, QueryNetCallback callback) {
        String token = token();
        if (StringUtils.isEmpty(token)) {
            ToastUtils.showMessage(mContext, "获取Access_Token失败");
            if (null != callback) callback.error(-1, "获取Access_Token失败");
            return;
        }
        RetrofitHelper.create(BaiDuApiService.class).getDocConvert(token, taskId).enqueue(new NetWorkCallback<BaiDuBean>() {
            @Override
            protected void onSuccess(Call<BaiDuBean> call, BaiDuBean baiDuBean) {
                if (null != callback) callback.success(baiDuBean);
            }

            @Override
            protected void onError(int code, String msg) {
                // Toasts and also forwards the message, so a callback that shows it too displays
                // it twice.
                ToastUtils.showMessage(mContext, msg);
                if (null != callback) callback.error(code, msg);
            }
        });
    }
}
