package com.cn21.ecloud.image.glide.cache;

public class ImageDiskCache {
}
