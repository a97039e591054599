package com.cn21.yj.app.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cn21.yj.app.utils.AppConfig;
import com.cn21.yj.app.utils.EnvManager;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Requests to the module's server: a form POST to the current server (EnvManager) plus the path,
 * carrying the user's token and the app key, whose JSON answer is read into the entity type. The
 * callback runs on the main thread: onResponse(Status.OK, entity) for an answer,
 * onResponse(Status.DATA_ANAL_FAIL, null) for an answer that is no such JSON, onFailed for an HTTP
 * status other than 200 (the message starts "MyStringCallBack code is:" and the status, as
 * Status.getErrorCode reads it) or a failed transport.
 */
public class YjHttp {

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();
    private static final Gson gson = new Gson();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static <T> void post(Context context, String path, Map<String, String> params,
                                final Class<T> entityType, final Callback<T> callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
        }
        send(path, form.build(), entityType, callback);
    }

    /**
     * Like post, as a multipart form that also carries a file (e.g. a picture) under fileField.
     */
    public static <T> void upload(Context context, String path, Map<String, String> params, String fileField,
                                  File file, String fileName, final Class<T> entityType, final Callback<T> callback) {
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    form.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
        }
        form.addFormDataPart(fileField, fileName, RequestBody.create(MediaType.parse("application/octet-stream"), file));
        send(path, form.build(), entityType, callback);
    }

    private static <T> void send(String path, RequestBody body, final Class<T> entityType, final Callback<T> callback) {
        Request.Builder request = new Request.Builder().url(EnvManager.getUrl(path)).post(body);
        if (AppConfig.userToken != null) {
            request.header("accessToken", AppConfig.userToken);
        }
        if (AppConfig.appKey != null) {
            request.header("appKey", AppConfig.appKey);
        }
        client.newCall(request.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                deliverFailure(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body;
                try {
                    body = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    deliverFailure(callback, e);
                    return;
                } finally {
                    response.close();
                }
                if (response.code() != 200) {
                    deliverFailure(callback, new IOException("MyStringCallBack code is:" + response.code() + "\n" + body));
                    return;
                }
                T entity = null;
                int code = Status.OK;
                try {
                    entity = gson.fromJson(body, entityType);
                } catch (JsonParseException e) {
                    code = Status.DATA_ANAL_FAIL;
                }
                if (entity == null && code == Status.OK) {
                    code = Status.DATA_ANAL_FAIL;
                }
                final T result = entity;
                final int resultCode = code;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(resultCode, result);
                    }
                });
            }
        });
    }

    private static <T> void deliverFailure(final Callback<T> callback, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(e);
            }
        });
    }
}
