package com.cn21.ecloud.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide in-memory cache of album data of the current family, keyed by album id. It is
 * emptied when the family changes.
 */
public final class AlbumCache {

    private static final Map<String, Object> CACHE = new HashMap<String, Object>();

    private AlbumCache() {
    }

    public static synchronized void put(String key, Object value) {
        CACHE.put(key, value);
    }

    public static synchronized Object get(String key) {
        return CACHE.get(key);
    }

    public static synchronized void clear() {
        CACHE.clear();
    }
}
