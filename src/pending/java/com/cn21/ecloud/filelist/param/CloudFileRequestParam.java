package com.cn21.ecloud.filelist.param;

import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.space.SpaceToken;

import java.io.Serializable;

/**
 * What a cloud file list screen asks for: the folder, the page, the order and the space it lives
 * in. It travels in intents and fragment arguments; copy() gives an independent copy (the tokens
 * are shared, they are not changed once set).
 */
public class CloudFileRequestParam implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    public long folderId;
    public String folderName;
    /** 1-based page number and page size. */
    public int pageNum = 1;
    public int pageSize = 30;
    /** Server field name: "filename", "filesize" or "lastOpTime" (see AccountUtils.getOrderBy). */
    public String orderBy = "lastOpTime";
    public boolean descending = true;
    /** Media type filter, 0 = all. */
    public int mediaType;
    /** fileType query value of the listing, 0 = files and folders. */
    public int fileType;
    /** Serve the page from the local cache when there is one. */
    public boolean fromCache;
    /** Skip the cache and reload from the server. */
    public boolean forceRefresh;
    public SpaceToken spaceToken;
    public PlatformSpaceToken platformSpaceToken;

    public CloudFileRequestParam() {
    }

    public CloudFileRequestParam copy() {
        try {
            return (CloudFileRequestParam) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
