/*
 * Plain holder for a group space id and view, sort and page settings, with no copy method.
 */
package com.cn21.ecloud.filemanage.request;

public class FolderQuery {
    public long groupSpaceId;
    public int viewType;
    public int sortType;
    public int pageNum;
    public int pageSize;
}
