/*
 * Bitmap LRU cache owned by MemoryCache whose capacity is counted in bytes, not in entries.
 */
package com.cyrovio.ads.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {
    final MemoryCache owner;

    BitmapLruCache(MemoryCache cache, int cacheSize) {
        super(cacheSize);
        owner = cache;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return sizeOfBitmap(key, value);
    }

    protected int sizeOfBitmap(String key, Bitmap value) {
        // Bytes per row times row count; a 100×50 ARGB_8888 bitmap has 400 bytes per row and costs
        // 400 × 50 = 20000.
        return value.getRowBytes() * value.getHeight();
    }
}
