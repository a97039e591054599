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

    // Further settings some screens carry along with the request (set by the screen that opens a
    // list, read by the list it opens).

    /** Reload (pull to refresh) instead of loading the next page. */
    public boolean isRefresh;
    /** Sort settings as AccountUtils keeps them (getSortType / getSortOrder). */
    public int sortType;
    public int sortOrder;
    public int orderType;
    /** Page as a 0-based index (screens that count pages so). */
    public int pageIndex;
    /** Upper bound of items one request may return. */
    public int limit;
    /** Kind of list the request is for (screen-defined codes). */
    public int type;
    public int requestType;
    public int searchType;
    public int filterType;
    /** Media filter of the "all services" lists. */
    public int mediaFilter;
    public boolean includeSubfolders;
    public boolean includeHidden;
    public boolean onlyFolders;
    public boolean includeShared;
    public boolean includeTrash;
    /** Cloud path of the folder, where the screen knows it. */
    public String path;
    /** Owner of the listed files (corp owner spaces). */
    public long ownerId;
    public String ownerKey;
    /** Account the list belongs to: id, key, device and space as AccountUtils gives them. */
    public String accountId;
    public String accountInfo;
    public String deviceInfo;
    public int space;
    public int corpSort;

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
