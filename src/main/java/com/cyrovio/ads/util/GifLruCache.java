/*
 * Byte-array LRU cache owned by MemoryCache for GIF data, with capacity counted in bytes.
 */
package com.cyrovio.ads.util;

import android.support.v4.util.LruCache;

class GifLruCache extends LruCache<String, byte[]> {
    final MemoryCache owner;

    GifLruCache(MemoryCache cache, int cacheSize) {
        super(cacheSize);
        owner = cache;
    }

    @Override
    protected int sizeOf(String key, byte[] value) {
        return sizeOfGif(key, value);
    }

    protected int sizeOfGif(String key, byte[] value) {
        // Each entry costs its array length, so a 2048-byte GIF uses 2048 of the budget.
        return value.length;
    }
}
