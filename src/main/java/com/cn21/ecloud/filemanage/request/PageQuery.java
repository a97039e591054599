/*
 * Query for one page of photo covers. SerialCoverLoader keys its queue by viewType and logs
 * dateKey on success. copy duplicates every field.
 */
package com.cn21.ecloud.filemanage.request;

import java.io.Serializable;

public class PageQuery implements Serializable {
    public String dateKey;
    public String dateValue;
    /**
     * In SerialCoverLoader, 1 caches the covers as month groups and 2 as year groups; other values
     * are not cached.
     */
    public long timeType;
    public int viewType;
    public int sortType;
    /** A page of months: the covers dated beginDate..endDate. */
    public int pageNum;
    public int pageSize;
    public String beginDate;
    public String endDate;

    public PageQuery copy() {
        PageQuery copy = new PageQuery();
        copy.dateKey = dateKey;
        copy.dateValue = dateValue;
        copy.timeType = timeType;
        copy.viewType = viewType;
        copy.sortType = sortType;
        copy.pageNum = pageNum;
        copy.pageSize = pageSize;
        copy.beginDate = beginDate;
        copy.endDate = endDate;
        return copy;
    }
}
