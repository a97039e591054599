/*
 * Parameters for listing files by type, page and an optional photo date or tag. copy duplicates
 * every field, and photoDate and photoTag stay null when unset. BaseListAgent passes it unchanged
 * to FileTypeListTask.
 */
package com.cn21.ecloud.filemanage.request;

import java.io.Serializable;

public class FileListRequest implements Serializable {
    public int fileType;
    public int pageNum;
    public int pageSize;
    public int listType;
    public int viewType;
    public int sortType;
    public Long photoDate;
    public String photoTag;

    public FileListRequest copy() {
        FileListRequest copy = new FileListRequest();

        copy.fileType = fileType;
        copy.pageNum = pageNum;
        copy.pageSize = pageSize;
        copy.listType = listType;
        copy.viewType = viewType;
        copy.sortType = sortType;
        copy.photoDate = photoDate;
        copy.photoTag = photoTag;

        return copy;
    }
}
