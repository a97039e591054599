package com.cn21.ecloud.image.loader.progress;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * OkHttp interceptor (installed in the Glide client by OkhttpGlideConfiguration) that reports
 * the download progress of the URLs a listener was added for. A listener stays registered until
 * removeListener; a new one for the same URL replaces it.
 */
public class ProgressInterceptor implements Interceptor {

    private static final Map<String, ProgressListener> LISTENERS = new HashMap<String, ProgressListener>();

    public static void addListener(String url, ProgressListener listener) {
        synchronized (LISTENERS) {
            LISTENERS.put(url, listener);
        }
    }

    public static void removeListener(String url) {
        synchronized (LISTENERS) {
            LISTENERS.remove(url);
        }
    }

    static ProgressListener listenerFor(String url) {
        synchronized (LISTENERS) {
            return LISTENERS.get(url);
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        String url = request.url().toString();
        ProgressListener listener = listenerFor(url);
        if (listener == null || response.body() == null) {
            return response;
        }
        return response.newBuilder().body(new ProgressResponseBody(response.body(), listener)).build();
    }

    /** Passes the body through and reports the share read so far when it changes. */
    static final class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final ProgressListener listener;
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(new CountingSource(body.source()));
            }
            return source;
        }

        private final class CountingSource extends ForwardingSource {
            private long totalRead;
            private int lastProgress = -1;

            CountingSource(Source delegate) {
                super(delegate);
            }

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                long length = contentLength();
                if (read == -1) {
                    totalRead = length > 0 ? length : totalRead;
                } else {
                    totalRead += read;
                }
                if (length > 0) {
                    int progress = (int) (100 * totalRead / length);
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        listener.onProgress(progress);
                    }
                }
                return read;
            }
        }
    }
}
