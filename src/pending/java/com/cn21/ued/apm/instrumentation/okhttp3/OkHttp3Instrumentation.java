/*
 * Static entry points that stand in for OkHttp calls. Response builders are wrapped so bodies get
 * buffered, and requests built here carry the app-id header added when the wrapper is made. Each
 * new call is wrapped in a TracedCall, whose constructor starts recording at once.
 */
package com.cn21.ued.apm.instrumentation.okhttp3;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Instruments OkHttp 3.x calls and builders.
 */
public class OkHttp3Instrumentation {
    public static Response.Builder newBuilder(Response.Builder builder) {
        return new TracedResponseBuilder(builder);
    }

    public static Response.Builder body(Response.Builder builder, ResponseBody body) {
        return new TracedResponseBuilder(builder).body(body);
    }

    public static Request build(Request.Builder builder) {
        return new TracedRequestBuilder(builder).build();
    }

    public static Call newCall(OkHttpClient client, Request request) {
        return new TracedCall(client, request, client.newCall(request));
    }
}
