package com.model.network.call.internal;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Splits a Retrofit result into onSuccess with a non-null body, or onError. A failed call, an
 * HTTP error, an error the server put in the body (see ApiException) and a missing body all end in
 * onError, whose message is never null.
 */
public abstract class NetWorkCallback<T> implements Callback<T> {

    public NetWorkCallback() {
    }

    /**
     * The context is not needed; this form is kept for callers that pass one.
     */
    public NetWorkCallback(Context context) {
    }

    protected abstract void onSuccess(Call<T> call, T response);

    protected abstract void onError(int code, String message);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (!response.isSuccessful()) {
            onError(response.code(), errorMessage(response));
            return;
        }
        T body = response.body();
        // Callers read the body's fields without checking, so an empty answer counts as an error.
        if (body == null) {
            onError(response.code(), "返回数据为空");
            return;
        }
        onSuccess(call, body);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (t instanceof ApiException) {
            onError(((ApiException) t).getCode(), t.getMessage() != null ? t.getMessage() : "");
        } else {
            // -1 marks a call that got no usable answer (no connection, timeout, unreadable body).
            onError(-1, t.getMessage() != null ? t.getMessage() : "网络请求失败");
        }
    }

    /**
     * Takes the message from an error body in either server's shape (msg, error_msg, or the OAuth
     * error_description), else the HTTP status line.
     */
    private String errorMessage(Response<T> response) {
        try (ResponseBody errorBody = response.errorBody()) {
            if (errorBody != null) {
                JsonObject json = JsonParser.parseString(errorBody.string()).getAsJsonObject();
                for (String key : new String[]{"msg", "error_msg", "error_description"}) {
                    JsonElement message = json.get(key);
                    if (message != null && message.isJsonPrimitive() && !message.getAsString().isEmpty()) {
                        return message.getAsString();
                    }
                }
            }
        } catch (Exception ignore) {
            // Not JSON: fall back to the status line.
        }
        return "HTTP " + response.code() + " " + response.message();
    }
}
