package com.cn21.ecloud.data.file;

import java.io.Serializable;

/**
 * The page of a group's list to load: the group, the 1-based page number and the page size.
 */
public class PageParam implements Serializable {
    public long groupId;
    public int pageNum = 1;
    public int pageSize;
}
