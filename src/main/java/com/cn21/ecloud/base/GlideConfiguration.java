/*
 * Glide module that sets a 250 MB disk cache in the app's image folder, a memory cache sized from
 * the heap, its own view tag id, and CloudImageLoader for URL streams.
 */
package com.cn21.ecloud.base;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.cn21.ecloud.R;
import com.cn21.ecloud.image.CloudImageLoader;

import java.io.InputStream;

public class GlideConfiguration implements GlideModule {

    /**
     * Heap limit in bytes as an int; a 256 MB heap gives a 16 MB memory cache below.
     */
    private static final int MAX_MEMORY = (int) Runtime.getRuntime().maxMemory();

    public static final int MEMORY_CACHE_SIZE = MAX_MEMORY / 16;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDiskCache(new DiskCacheFactory(this));
        builder.setMemoryCache(new LruResourceCache(MEMORY_CACHE_SIZE));
        // List rows keep their position as the image view's tag; Glide keeps its request under its own key.
        ViewTarget.setTagId(R.id.glide_tag);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // Every GlideUrl load is fetched as an input stream through CloudImageLoader's factory.
        glide.register(GlideUrl.class, InputStream.class, new CloudImageLoader.Factory());
    }
}
