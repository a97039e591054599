package com.cn21.ecloud.image.glide;

import android.content.Context;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Loads Glide's URL models through an OkHttp client, so image requests share its connection pool
 * and interceptors.
 */
public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    /** Makes loaders that use the given client. */
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private final Call.Factory client;

        public Factory(Call.Factory client) {
            this.client = client;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new OkHttpUrlLoader(client);
        }

        @Override
        public void teardown() {
        }
    }

    private final Call.Factory client;

    public OkHttpUrlLoader(Call.Factory client) {
        this.client = client;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
        return new StreamFetcher(client, model);
    }

    /** Fetches one URL; the body stream stays open until cleanup. */
    static class StreamFetcher implements DataFetcher<InputStream> {
        private final Call.Factory client;
        private final GlideUrl url;
        private volatile Call call;
        private InputStream stream;
        private ResponseBody body;

        StreamFetcher(Call.Factory client, GlideUrl url) {
            this.client = client;
            this.url = url;
        }

        @Override
        public InputStream loadData(Priority priority) throws Exception {
            Request.Builder request = new Request.Builder().url(url.toStringUrl());
            for (Map.Entry<String, String> header : url.getHeaders().entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
            call = client.newCall(request.build());
            Response response = call.execute();
            body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("Request failed with code: " + response.code());
            }
            stream = ContentLengthInputStream.obtain(body.byteStream(), body.contentLength());
            return stream;
        }

        @Override
        public void cleanup() {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                // already closed
            }
            if (body != null) {
                body.close();
            }
        }

        @Override
        public String getId() {
            return url.getCacheKey();
        }

        @Override
        public void cancel() {
            Call running = call;
            if (running != null) {
                running.cancel();
            }
        }
    }
}
