/*
 * A Glide model loader that gives each GlideUrl to a CloudImageFetcher. The URL is first passed
 * through a model cache so that equal URLs reuse the first instance seen. The Factory owns the
 * cache and shares it with the loaders it builds, while the no-argument constructor builds a
 * loader without one.
 */
package com.cn21.ecloud.image;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;

public class CloudImageLoader implements ModelLoader<GlideUrl, InputStream> {
    private final ModelCache<GlideUrl, GlideUrl> cache;

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * One ModelCache of 500 is built per Factory and shared by every loader that factory creates.
         */
        private final ModelCache<GlideUrl, GlideUrl> cache = new ModelCache<>(500);

        @Override
        public void teardown() {
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factory) {
            return new CloudImageLoader(this.cache);
        }
    }

    public CloudImageLoader() {
        this(null);
    }

    public CloudImageLoader(ModelCache<GlideUrl, GlideUrl> cache) {
        this.cache = cache;
    }

    public DataFetcher<InputStream> buildFetcher(GlideUrl model, int width, int height) {
        GlideUrl url = model;
        if (this.cache != null) {
            // The key always uses size 0 by 0, so one entry serves every size, while the requested
            // size still goes to the fetcher.
            GlideUrl cached = this.cache.get(model, 0, 0);
            if (cached == null) {
                this.cache.put(model, 0, 0, model);
            } else {
                url = cached;
            }
        }
        return new CloudImageFetcher(url, width, height);
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
        return buildFetcher(model, width, height);
    }
}
