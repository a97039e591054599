/*
 * Builds Glide's disk cache, an LRU cache in the storage manager's image cache folder capped at
 * 250 * 1024 * 1024 = 262,144,000 bytes.
 */
package com.cn21.ecloud.base;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.cn21.ecloud.service.StorageManager2;

import java.io.File;

class DiskCacheFactory implements DiskCache.Factory {
	final GlideConfiguration configuration;
	DiskCacheFactory (GlideConfiguration glideConfiguration) {
		this.configuration = glideConfiguration;
	}
	@Override
	public DiskCache build() {
		return DiskLruCacheWrapper.get(new File(StorageManager2.getInstance()
				.getImageCachePath()), 250 * 1024 * 1024);
	}
	
}
