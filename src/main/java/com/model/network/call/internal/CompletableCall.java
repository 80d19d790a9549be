package com.model.network.call.internal;

import androidx.lifecycle.LifecycleOwner;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Return type of every Retrofit service method. RetrofitHelper's call adapter produces it, and its
 * callbacks arrive on the main thread. It stays a retrofit2.Call, so it can be held as one.
 */
public interface CompletableCall<T> extends Call<T> {

    /**
     * Like enqueue(Callback), but the result is dropped once owner is destroyed, so a late answer
     * never reaches a closed screen.
     */
    void enqueue(LifecycleOwner owner, Callback<T> callback);
}
