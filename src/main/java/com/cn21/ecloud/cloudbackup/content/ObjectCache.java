package com.cn21.ecloud.cloudbackup.content;

import java.util.List;
import java.util.Map;

/** A simple object cache interface */
public interface ObjectCache<K, O> {

    /** Adds an object to the cache. */
    boolean put(K key, O object);

    /** Gets an object from the cache. */
    O get(K key);

    /** True if the cache already contains an object identified by key */
    boolean contains(K key);

    /** Returns a list of entry in a cache. */
    List<Map.Entry<K,O>> getEntries();

    /** Removes the object from the cache. */
    O remove(K key);

    /** Clears all objects from the cache. */
    void clear();

    /** Returns true if the cache is empty. */
    boolean isEmpty();

    /** Returns the size of the cache. */
    int size();

    /** Returns the capacity of the cache. */
    int capacity();

    /**
     * Removes old objects from the cache
     */
    int prune();

}
