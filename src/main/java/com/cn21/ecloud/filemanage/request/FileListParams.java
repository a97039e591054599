/*
 * Holds every option of a file list query as public mutable fields. BaseListAgent reads it to
 * choose a loader and copies it before reloading after a revision check. It is Serializable, so
 * Java serialization works only if spaceToken's type also supports it.
 */
package com.cn21.ecloud.filemanage.request;

import com.cn21.ecloud.netapi.PlatformSpaceToken;

import java.io.Serializable;

public class FileListParams implements Serializable {
    /**
     * includeFiles and includeFolders are boxed and stay null unless set, while the primitive
     * flags default to false.
     */
    public Boolean includeFiles;
    public int fileType;
    public long folderId;
    public String keyword;
    public long sourceTime;
    public String sourceName;
    /**
     * BaseListAgent treats a pageNum above 1 as a later page whose revision must match; 1 or less
     * always reloads.
     */
    public int pageNum;
    /**
     * In loadFileList localMode wins over fromCache, and with both false the list is fetched
     * remotely and checked by revision.
     */
    public boolean fromCache;
    public boolean localMode;
    public int sortMode;
    public int mediaType;
    public String orderBy;
    public int viewType;
    public int sortType;
    public int listType;
    /**
     * Compared with the fetched folder's rev when a later page is loaded.
     */
    public String revision;
    public long shareId;
    public boolean forceRefresh;
    public PlatformSpaceToken spaceToken;
    public String folderPath;
    public boolean descending;
    public int pageSize;
    public boolean isRefresh;
    public boolean isLoadMore;
    public String folderName;
    public Boolean includeFolders;
    public boolean isRootFolder;
    public boolean isStarFolder;
    public boolean showProgress;
    public boolean includeDeleted;
    /**
     * The top folder a folder screen may go back to (a shared folder opens with itself as root).
     */
    public long rootFolderId;
    public String rootFolderName;
    public boolean recycleBin;
    public int iconOption;
    /** List by media type (searchType says which search) rather than by folder. */
    public boolean byMediaType;
    public int searchType;
    public boolean recursive;
    public int option;
    /** Rows asked per query, and the query's flag bits (screen-defined). */
    public int rowCount;
    public int queryFlags;

    public FileListParams() {
        super();
        // Each instance starts with its own new token, which copy then replaces with the
        // original's.
        spaceToken = new PlatformSpaceToken();
    }

    /**
     * The copy is shallow: spaceToken is the same token object. localMode is not copied, so a copy
     * always starts with localMode false.
     */
    public FileListParams copy() {
        FileListParams copy = new FileListParams();
        copy.includeFiles = includeFiles;
        copy.fileType = fileType;
        copy.folderId = folderId;
        copy.keyword = keyword;
        copy.sourceTime = sourceTime;
        copy.sourceName = sourceName;
        copy.pageNum = pageNum;
        copy.fromCache = fromCache;
        copy.sortMode = sortMode;
        copy.mediaType = mediaType;
        copy.orderBy = orderBy;
        copy.viewType = viewType;
        copy.sortType = sortType;
        copy.listType = listType;
        copy.revision = revision;
        copy.shareId = shareId;
        copy.forceRefresh = forceRefresh;
        copy.spaceToken = spaceToken;
        copy.folderPath = folderPath;
        copy.descending = descending;
        copy.pageSize = pageSize;
        copy.isRefresh = isRefresh;
        copy.isLoadMore = isLoadMore;
        copy.folderName = folderName;
        copy.includeFolders = includeFolders;
        copy.isRootFolder = isRootFolder;
        copy.isStarFolder = isStarFolder;
        copy.showProgress = showProgress;
        copy.includeDeleted = includeDeleted;
        copy.rootFolderId = rootFolderId;
        copy.rootFolderName = rootFolderName;
        copy.recycleBin = recycleBin;
        copy.iconOption = iconOption;
        copy.byMediaType = byMediaType;
        copy.searchType = searchType;
        copy.recursive = recursive;
        copy.option = option;
        copy.rowCount = rowCount;
        // A field added to this class must also be added here, or copies lose it. FileListParam
        // overrides copy with its own subset.
        copy.queryFlags = queryFlags;

        return copy;
    }
}
