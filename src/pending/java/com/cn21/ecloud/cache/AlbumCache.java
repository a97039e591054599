package com.cn21.ecloud.cache;

public class AlbumCache {
}
