package com.cn21.ecloud.logic.album;

import com.cn21.ecloud.analysis.bean.MemoryAlbum;

import java.util.HashMap;
import java.util.Map;

/**
 * The memory albums opened in this run of the app, by album id; a later put of the same id
 * replaces the earlier album.
 */
public class MemoryAlbumCache {

    private static final MemoryAlbumCache INSTANCE = new MemoryAlbumCache();

    private final Map<String, MemoryAlbum> albums = new HashMap<String, MemoryAlbum>();

    public static MemoryAlbumCache getInstance() {
        return INSTANCE;
    }

    /** An album without an id is not kept. */
    public synchronized void put(MemoryAlbum album) {
        if (album != null && album.albumId != null) {
            albums.put(album.albumId, album);
        }
    }
}
