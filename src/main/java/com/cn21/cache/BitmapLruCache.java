/*
 * Keeps keyed objects, each with an int priority, up to a capacity where zero means no limit. put
 * goes through putEntry, which calls trim when the cache is full. trim asks prune to evict enough
 * entries to keep the reserved slots free. prune sorts entries by priority with
 * EntryPriorityComparator, then removes entries below defaultPriority from the low end and entries
 * above it from the high end. Public methods synchronize on the cache, and the nested calls
 * re-enter the same lock.
 */
package com.cn21.cache;

import com.cn21.base.util.common.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public final class BitmapLruCache<K, O> {
    protected int capacity;
    protected int defaultPriority;
    protected Map<K, CacheEntry> entries;
    /**
     * Slots trim tries to keep free on top of the stored entries.
     */
    protected int reserved;

    /**
     * Pairs a stored object with the priority that prune sorts on.
     */
    class CacheEntry {
        protected O object;
        protected int priority;

        CacheEntry(O object, int priority) {
            this.object = object;
            this.priority = priority;
        }

        public int getPriority() {
            return this.priority;
        }

        public O getObject() {
            return this.object;
        }
    }

    public BitmapLruCache(int capacity, int reserved) throws IllegalArgumentException {
        this.entries = new HashMap();
        if (capacity < 0 || reserved < 0) {
            throw new IllegalArgumentException();
        }
        this.capacity = capacity;
        this.reserved = reserved;
    }

    private final boolean putEntry(K key, CacheEntry cacheEntry) {
        // Stores the entry when the cache is unbounded, has room for one more, trim evicted
        // something, or the key already exists so the size does not grow. The conditions are
        // checked in that order, so a full cache runs trim even before an existing key is
        // overwritten. If trim removes nothing and the key is new, nothing is stored and false is
        // returned.
        if (this.capacity <= 0 || this.entries.size() + 1 <= this.capacity || trim() != 0 || contains(key)) {
            this.entries.put(key, cacheEntry);
            return true;
        }
        return false;
    }

    private final int prune(int count) {
        int nTrimmed = 0;
        // A request of capacity or more empties the whole cache and reports how many entries were
        // there.
        if (count >= this.capacity) {
            nTrimmed = this.entries.size();
            clear();
        } else if (this.entries.size() + count <= this.capacity) {
            return 0;
        } else {
            // Example: 10 entries, capacity 10 and count 3 give pruneCount 3.
            int pruneCount = (this.entries.size() + count) - this.capacity;
            int lowBound = 0;
            int upperBound = 0;
            List<Entry> sortedEntries = new ArrayList(this.entries.entrySet());
            Collections.sort(sortedEntries, new EntryPriorityComparator(this));
            // entries sorted by ascending priority: find those below and above the default priority
            while (lowBound < sortedEntries.size() && ((CacheEntry) sortedEntries.get(lowBound).getValue()).getPriority() < this.defaultPriority) {
                lowBound++;
            }
            // lowBound ends as the index of the last entry below defaultPriority, or -1 when there
            // is none.
            lowBound--;
            upperBound = lowBound + 1 < sortedEntries.size() ? lowBound + 1 : sortedEntries.size();
            // Skips entries equal to defaultPriority, stopping at the first one above it.
            while (upperBound < sortedEntries.size() && ((CacheEntry) sortedEntries.get(upperBound).getValue()).getPriority() <= this.defaultPriority) {
                upperBound++;
            }
            // trimLowCount counts entries below defaultPriority, and trimHighCount counts those
            // above it.
            int trimLowCount = lowBound + 1;
            int trimHighCount = sortedEntries.size() - upperBound;
            // split the removals between the low-priority head and the high-priority tail
            int levelOneTrimCount = 0;
            int levelTwoTrimCount = 0;
            if (pruneCount <= trimLowCount + trimHighCount) {
                // The larger group gives up entries first until both groups are equal, and the
                // rest is then halved. Example: low 5, high 1 and pruneCount 6 give difference 4,
                // levelOne = (6 - 4) / 2 + 4 = 5 and levelTwo = 1.
                if (trimLowCount > trimHighCount) {
                    if (trimLowCount - trimHighCount >= pruneCount) {
                        levelOneTrimCount = pruneCount;
                    } else {
                        levelOneTrimCount = (((pruneCount - (trimLowCount - trimHighCount)) / 2) + trimLowCount) - trimHighCount;
                        levelTwoTrimCount = pruneCount - levelOneTrimCount;
                    }
                } else if (trimHighCount - trimLowCount >= pruneCount) {
                    levelTwoTrimCount = pruneCount;
                } else {
                    levelTwoTrimCount = (((pruneCount - (trimHighCount - trimLowCount)) / 2) + trimHighCount) - trimLowCount;
                    levelOneTrimCount = pruneCount - levelTwoTrimCount;
                }
            } else {
                // When both groups together are too few, every entry above defaultPriority goes,
                // and the rest come from the sorted head, which can reach entries at
                // defaultPriority.
                levelTwoTrimCount = trimHighCount;
                levelOneTrimCount = pruneCount - trimHighCount;
            }
            // Removes from the head of the sorted list, lowest priorities first.
            for (int i = 0; i < levelOneTrimCount; i++) {
                Logger2.d("prune", sortedEntries.get(i).getKey().toString());
                if (remove((K) sortedEntries.get(i).getKey()) != null) {
                    nTrimmed++;
                }
            }
            int sortedEntriesSize = sortedEntries.size();
            // Removes from the tail of the sorted list, the highest priorities.
            for (int i = sortedEntriesSize - levelTwoTrimCount; i < sortedEntriesSize; i++) {
                Logger2.d("prune", sortedEntries.get(i).getKey().toString());
                if (remove((K) sortedEntries.get(i).getKey()) != null) {
                    nTrimmed++;
                }
            }
            // Checked only when assertions are enabled.
            assert nTrimmed == pruneCount;
        }
        return nTrimmed;
    }

    public synchronized boolean put(K key, O object, int priority) {
        return putEntry(key, new CacheEntry(object, priority));
    }

    public synchronized void clear() {
        this.entries.clear();
    }

    public synchronized boolean contains(K key) {
        return this.entries.containsKey(key);
    }

    public synchronized boolean putWithDefaultPriority(K key, O object) {
        return put(key, object, this.defaultPriority);
    }

    public synchronized boolean put(K key, O object) {
        return putWithDefaultPriority(key, object);
    }

    public synchronized int trim() {
        int nTrim = 0;
        // With capacity 0 or less the cache is unbounded and trim removes nothing.
        if (this.capacity > 0) {
            // Example: capacity 10, reserved 2 and 10 entries give nTrim 2, and prune then removes
            // 10 + 2 - 10 = 2 entries.
            nTrim = (this.entries.size() + this.reserved) - this.capacity;
            if (nTrim > 0) {
                nTrim = prune(nTrim);
            } else {
                nTrim = 0;
            }
        }
        return nTrim;
    }

    public synchronized O get(K key) {
        CacheEntry cacheEntry;
        cacheEntry = this.entries.get(key);
        // Returns null both for an absent key and for a stored null object.
        return cacheEntry != null ? cacheEntry.getObject() : null;
    }

    public synchronized O remove(K key) {
        CacheEntry entry;
        entry = this.entries.remove(key);
        return entry != null ? entry.getObject() : null;
    }
}
