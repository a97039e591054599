/*
 * Orders map entries that hold cache entries by ascending priority, so the cache's prune step sees
 * the lowest priorities first and the highest last.
 */
package com.cn21.cache;

import com.cn21.cache.BitmapLruCache.CacheEntry;

import java.util.Comparator;
import java.util.Map.Entry;

class EntryPriorityComparator implements Comparator<Entry> {
    final BitmapLruCache parent;

    EntryPriorityComparator(BitmapLruCache bitmapLruCache) {
        this.parent = bitmapLruCache;
    }

    @Override
    public int compare(Entry o1, Entry o2) {
        return ((CacheEntry) o1.getValue()).getPriority() - ((CacheEntry) o2.getValue()).getPriority();
    }
}
