package com.cn21.ecloud.filemanage.request;

public class FileListParam extends FileListParams {
    public long groupSpaceId;
    public String groupNumber;
    public boolean isGroup;
    public String groupName;
    /**
     * The group list shows the pinned files in their own list above the others.
     */
    public boolean showTopList;
    /**
     * These hide the inherited sourceTime and sourceName. Code holding a FileListParams reference
     * sees the parent's fields instead.
     */
    public long sourceTime;
    public String sourceName;

    /**
     * Copying through the base type keeps the group fields.
     */
    @Override
    public FileListParams copy() {
        return copyAsGroup();
    }

    /**
     * shareId, forceRefresh, folderPath and localMode are not copied. The copy keeps its own new
     * spaceToken.
     */
    public FileListParam copyAsGroup() {
        FileListParam copy = new FileListParam();
        copy.includeFiles = includeFiles;
        copy.fileType = fileType;
        copy.folderId = folderId;
        copy.keyword = keyword;
        copy.pageNum = pageNum;
        copy.pageSize = pageSize;
        copy.fromCache = fromCache;
        copy.sortMode = sortMode;
        copy.mediaType = mediaType;
        copy.orderBy = orderBy;
        copy.viewType = viewType;
        copy.sortType = sortType;
        copy.listType = listType;
        copy.revision = revision;

        copy.groupSpaceId = groupSpaceId;
        copy.groupNumber = groupNumber;
        copy.groupName = groupName;
        copy.sourceTime = sourceTime;
        copy.sourceName = sourceName;
        copy.isGroup = isGroup;
        copy.showTopList = showTopList;

        return copy;
    }
}
