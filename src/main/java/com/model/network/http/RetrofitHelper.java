package com.model.network.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.model.common.R;
import com.model.common.base.basic.CommonApplication;
import com.model.network.call.internal.ApiException;
import com.model.network.call.internal.CompletableCall;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services. Every call goes to the maker's backend (string main_base_url)
 * unless it carries the header BaseUrlName:baidu, which sends it to baidu_base_url instead.
 * Backend bodies are unwrapped from {code,msg,data}; Baidu bodies are read as Baidu sends them.
 * Service methods return CompletableCall, whose callbacks run on the main thread.
 */
public class RetrofitHelper {

    private static final String BASE_URL_HEADER = "BaseUrlName";
    private static final String BAIDU = "baidu";

    private static final Gson gson = new Gson();

    private static Retrofit retrofit;

    public static <T> T create(Class<T> service) {
        return getRetrofit().create(service);
    }

    /**
     * Built once, on first use; CommonApplication.context must be set by then, because the base
     * URLs are string resources.
     */
    private static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            Context context = CommonApplication.context;
            String mainBaseUrl = context.getString(R.string.main_base_url);
            String baiduBaseUrl = context.getString(R.string.baidu_base_url);
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(baseUrlInterceptor(HttpUrl.get(mainBaseUrl), HttpUrl.get(baiduBaseUrl)))
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(mainBaseUrl)
                    .client(client)
                    .addCallAdapterFactory(new CompletableCallAdapterFactory())
                    // The envelope converter answers every response; request bodies fall through
                    // to plain Gson.
                    .addConverterFactory(new EnvelopeConverterFactory())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
        }
        return retrofit;
    }

    /**
     * Moves a request marked BaseUrlName:baidu from the main base URL to Baidu's, keeping the path
     * and query below the base, and drops the marker header.
     */
    private static Interceptor baseUrlInterceptor(HttpUrl mainBaseUrl, HttpUrl baiduBaseUrl) {
        return chain -> {
            Request request = chain.request();
            if (!BAIDU.equals(request.header(BASE_URL_HEADER))) {
                return chain.proceed(request);
            }
            String url = request.url().toString();
            String main = mainBaseUrl.toString();
            HttpUrl target = url.startsWith(main)
                    ? HttpUrl.get(baiduBaseUrl + url.substring(main.length()))
                    : request.url();
            return chain.proceed(request.newBuilder()
                    .removeHeader(BASE_URL_HEADER)
                    .url(target)
                    .build());
        };
    }

    /**
     * Adapts every service method declared to return CompletableCall.
     */
    private static final class CompletableCallAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            if (getRawType(returnType) != CompletableCall.class) {
                return null;
            }
            if (!(returnType instanceof ParameterizedType)) {
                throw new IllegalStateException("CompletableCall must have a type argument, e.g. CompletableCall<UserModel>");
            }
            Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<Object, CompletableCall<Object>>() {
                @Override
                public Type responseType() {
                    return responseType;
                }

                @Override
                public CompletableCall<Object> adapt(Call<Object> call) {
                    return new MainThreadCall<>(call);
                }
            };
        }
    }

    /**
     * Hands the wrapped call's results to the main thread. Retrofit's own main-thread executor is
     * not used, because a custom adapter receives the raw call.
     */
    private static final class MainThreadCall<T> implements CompletableCall<T> {
        private final Call<T> delegate;
        private final Executor mainThread = runnable -> new Handler(Looper.getMainLooper()).post(runnable);

        MainThreadCall(Call<T> delegate) {
            this.delegate = delegate;
        }

        @Override
        public void enqueue(Callback<T> callback) {
            enqueue(null, callback);
        }

        @Override
        public void enqueue(LifecycleOwner owner, Callback<T> callback) {
            delegate.enqueue(new Callback<T>() {
                @Override
                public void onResponse(Call<T> call, Response<T> response) {
                    mainThread.execute(() -> {
                        if (isAlive(owner)) callback.onResponse(MainThreadCall.this, response);
                    });
                }

                @Override
                public void onFailure(Call<T> call, Throwable t) {
                    mainThread.execute(() -> {
                        if (isAlive(owner)) callback.onFailure(MainThreadCall.this, t);
                    });
                }
            });
        }

        /**
         * Checked on the main thread just before delivery: a destroyed owner gets nothing.
         */
        private static boolean isAlive(LifecycleOwner owner) {
            return owner == null || owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
        }

        @Override
        public Response<T> execute() throws IOException {
            return delegate.execute();
        }

        @Override
        public boolean isExecuted() {
            return delegate.isExecuted();
        }

        @Override
        public void cancel() {
            delegate.cancel();
        }

        @Override
        public boolean isCanceled() {
            return delegate.isCanceled();
        }

        @Override
        public Call<T> clone() {
            return new MainThreadCall<>(delegate.clone());
        }

        @Override
        public Request request() {
            return delegate.request();
        }

        @Override
        public Timeout timeout() {
            return delegate.timeout();
        }
    }

    /**
     * Reads every response body. Backend: {code,msg,data}; code 200 yields data, any other code
     * becomes an ApiException with that code and msg. Baidu: an error_code other than 0 becomes an
     * ApiException(error_code, error_msg); otherwise the payload is the body itself, or its result
     * (plant list, document conversion) or data (picture translation) when that is an object or
     * list.
     */
    private static final class EnvelopeConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return (Converter<ResponseBody, Object>) body -> {
                try {
                    JsonElement root = JsonParser.parseString(body.string());
                    // The backend's bodies carry code; Baidu's never do.
                    boolean backend = root.isJsonObject() && root.getAsJsonObject().has("code");
                    JsonElement payload = backend ? backendPayload(root, type) : baiduPayload(root);
                    return gson.fromJson(payload, type);
                } finally {
                    body.close();
                }
            };
        }

        private static JsonElement backendPayload(JsonElement root, Type type) throws ApiException {
            JsonObject envelope = root.getAsJsonObject();
            int code = envelope.get("code").getAsInt();
            String msg = string(envelope, "msg");
            if (code != 200) {
                throw new ApiException(code, msg);
            }
            JsonElement data = envelope.get("data");
            // A call typed Object expects no payload (e.g. feedback): it gets msg, so a success
            // with data null still reaches onSuccess. Typed payloads stay null and reach onError.
            if ((data == null || data.isJsonNull()) && type == Object.class) {
                return new JsonPrimitive(msg);
            }
            return data;
        }

        private static JsonElement baiduPayload(JsonElement root) throws ApiException {
            if (!root.isJsonObject()) {
                return root;
            }
            JsonObject body = root.getAsJsonObject();
            JsonElement errorCode = body.get("error_code");
            if (errorCode != null && errorCode.isJsonPrimitive()) {
                int code;
                try {
                    code = errorCode.getAsInt();
                } catch (NumberFormatException e) {
                    code = -1;
                }
                if (code != 0) {
                    throw new ApiException(code, string(body, "error_msg"));
                }
            }
            for (String key : new String[]{"result", "data"}) {
                JsonElement inner = body.get(key);
                if (inner != null && (inner.isJsonObject() || inner.isJsonArray())) {
                    return inner;
                }
            }
            return body;
        }

        private static String string(JsonObject object, String key) {
            JsonElement value = object.get(key);
            return value != null && value.isJsonPrimitive() ? value.getAsString() : "";
        }
    }
}
