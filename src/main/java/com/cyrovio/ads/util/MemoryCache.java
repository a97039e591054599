/*
 * Keeps one process-wide pair of in-memory LRU caches, built on first use: one for decoded bitmaps
 * and one for raw GIF bytes, both keyed by string. getInstance creates the single instance on its
 * first call and sizes both caches from the device memory class. The put and get methods then skip
 * null keys and hand the work to the matching cache.
 */
package com.cyrovio.ads.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.cyrovio.ads.log.LogUtil;

/**
 * 内存缓存
 */
public class MemoryCache {
    private Context context;
    private LruCache<String, Bitmap> bitmapCache;
    private LruCache<String, byte[]> gifCache;

    /**
     * Single shared instance; the Context passed on the first getInstance call is the one kept,
     * and later arguments are ignored.
     */
    private static MemoryCache instance;

    private MemoryCache(Context context) {
        this.context = context;
    }

    public static MemoryCache getInstance(Context context) {
        if (instance == null) {
            instance = new MemoryCache(context);
            // Caches are built right after construction, so every method below can assume both
            // caches exist.
            instance.initCaches();
        }
        return instance;
    }

    private void initCaches() {
        LogUtil.log("初始化内存缓存");
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memClass = activityManager.getMemoryClass();
        // Memory class is in megabytes, so this is one eighth of the app heap in bytes; a class of
        // 64 gives 8388608. Each cache gets this full budget on its own, so together they may hold
        // up to a quarter of the heap.
        final int cacheSize = 1024 * 1024 * memClass / 8;
        bitmapCache = new BitmapLruCache(this, cacheSize);
        gifCache = new GifLruCache(this, cacheSize);
    }

    private void storeBitmap(String key, Bitmap bitmap) {
        // A null key is skipped without storing; a null bitmap with a real key still reaches
        // LruCache.put, which rejects null values.
        if (key != null) {
            LogUtil.log("添加bitmap到内存缓存");
            bitmapCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmap(String url) {
        return findBitmap(url);
    }


    private Bitmap findBitmap(String key) {
        Bitmap bitmap = null;
        // A null key returns null, the same as a miss, so callers cannot tell the two apart.
        if (key != null) {
            LogUtil.log("从内存缓存获取bitmap");
            bitmap = bitmapCache.get(key);
        }
        return bitmap;
    }

    public byte[] getGif(String key) {
        byte[] bs = null;
        if (key != null) {
            LogUtil.log("从内存缓存当中获取Gif的InputStream");
            bs = gifCache.get(key);
        }
        return bs;
    }

    public void putBitmap(String key, Bitmap bitmap) {
        storeBitmap(key, bitmap);

    }

    public void putGif(String key, byte[] bs) {
        // As with bitmaps, a null key is dropped silently rather than raising an error.
        if (key != null) {
            LogUtil.log("添加Gif流到缓存中");
            gifCache.put(key, bs);
        }

    }
}
