package com.cn21.ecloud.image.glide.cache;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.cn21.ecloud.service.StorageManager2;

import java.io.File;

/**
 * Glide's disk cache of pictures: 250 MB in the app's image cache folder.
 */
public final class ImageDiskCache {
    public static final int SIZE = 250 * 1024 * 1024;

    private ImageDiskCache() {
    }

    public static DiskCache create() {
        return DiskLruCacheWrapper.get(new File(StorageManager2.getInstance().getGlideCacheDir()), SIZE);
    }
}
