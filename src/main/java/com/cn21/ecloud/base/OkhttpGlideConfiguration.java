/*
 * Glide module that sets up image caching and decoding and sends URL loads through OkHttp.
 * applyOptions adds the custom disk cache only when the cache directory already exists and the
 * storage write permission is granted. Otherwise Glide keeps its default disk cache. The memory
 * cache is an LRU sized at one sixteenth of the max heap. The decode format is set to RGB_565
 * whenever the activity manager is available. registerComponents builds one OkHttp client with two
 * interceptors and registers it as the loader for GlideUrl requests, so image traffic goes through
 * those interceptors.
 */
package com.cn21.ecloud.base;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;
import com.cn21.ecloud.image.glide.OkHttpUrlLoader;
import com.cn21.ecloud.image.glide.cache.ImageDiskCache;
import com.cn21.ecloud.image.glide.interceptor.ImageRequestInterceptor;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.utils.PermissionUtils;

import okhttp3.OkHttpClient;

import com.cn21.base.util.common.Logger2;

import java.io.File;
import java.io.InputStream;

public class OkhttpGlideConfiguration implements GlideModule {
    /**
     * Read once when the class loads and narrowed to int bytes.
     */
    private static final int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();
    /**
     * Example: a 256 MiB max heap (268435456 bytes) gives a 16777216-byte, or 16 MiB, memory
     * cache.
     */
    public static final int MEMORY_CACHE_SIZE = MAX_HEAP_SIZE / 16;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        File diskCacheDir = new File(StorageManager2.getInstance().getGlideCacheDir());
        boolean hasStoragePermission = PermissionUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Logger2.e("OkhttpGlideConfiguration", "applyOptions file: " + diskCacheDir.getAbsolutePath() + ", exist:" + diskCacheDir.exists() + ", hasStoragePermission:" + hasStoragePermission);
        // Both conditions must hold. A missing directory or a denied permission leaves Glide's
        // default disk cache in place.
        if ((diskCacheDir.exists()) && hasStoragePermission) {
            builder.setDiskCache(ImageDiskCache::create);
        }
        // Set every time, whatever the disk-cache decision was.
        builder.setMemoryCache(new LruResourceCache(MEMORY_CACHE_SIZE));

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // When the service is unavailable, the decode-format step is skipped and Glide's default
        // format stays.
        if (activityManager != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            boolean isLowMemory = memoryInfo.lowMemory;
            // RGB_565：每像素2字节
            builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);
        }
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // OkHttp runs application interceptors in the order they are added, so
        // ImageRequestInterceptor sees each request before ProgressInterceptor does.
        builder.addInterceptor(new ImageRequestInterceptor());
        builder.addInterceptor(new com.cn21.ecloud.image.loader.progress.ProgressInterceptor());

        // GlideUrl loads go through this OkHttp client, so every image request passes the
        // ImageRequestInterceptor and the ProgressInterceptor.
        glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(builder.build()));
    }
}
