package com.model.network.call.internal;

import java.io.IOException;

/**
 * An answer the server gave but marked as failed: the backend envelope's code other than 200, or
 * Baidu's error_code. RetrofitHelper's converter throws it, and NetWorkCallback hands code and
 * message on to onError unchanged.
 */
public class ApiException extends IOException {

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
