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
 * Download progress of the image URLs a listener was added for: as an OkHttp interceptor (in the
 * client of OkhttpGlideConfiguration) and through track() for CloudImageFetcher, the loader of
 * GlideConfiguration. A listener stays registered until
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

    /**
     * For loaders that do not go through OkHttp (CloudImageFetcher): in, reporting to the
     * listener of url while it is read; in itself when there is no listener or no length.
     */
    public static java.io.InputStream track(String url, java.io.InputStream in, final long length) {
        final ProgressListener listener = url == null ? null : listenerFor(url);
        if (listener == null || length <= 0 || in == null) {
            return in;
        }
        return new java.io.FilterInputStream(in) {
            private long read;
            private int last = -1;

            private void advance(long n) {
                if (n <= 0) {
                    return;
                }
                read += n;
                int progress = (int) Math.min(100, 100 * read / length);
                if (progress != last) {
                    last = progress;
                    listener.onProgress(progress);
                }
            }

            @Override
            public int read() throws IOException {
                int b = super.read();
                if (b >= 0) {
                    advance(1);
                }
                return b;
            }

            @Override
            public int read(byte[] buffer, int off, int len) throws IOException {
                int n = super.read(buffer, off, len);
                advance(n);
                return n;
            }
        };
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
