package com.cn21.ecloud.image.glide.interceptor;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.utils.DeviceInfo2;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Marks image requests with the client's user agent and logs failed ones.
 */
public class ImageRequestInterceptor implements Interceptor {
    private static final String TAG = "ImageRequestInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.header("User-Agent") == null && ApplicationEx.app != null) {
            request = request.newBuilder()
                    .header("User-Agent", DeviceInfo2.buildUserAgent(ApplicationEx.app))
                    .build();
        }
        Response response = chain.proceed(request);
        if (!response.isSuccessful()) {
            Logger2.w(TAG, "image request failed " + response.code() + ": " + request.url());
        }
        return response;
    }
}
