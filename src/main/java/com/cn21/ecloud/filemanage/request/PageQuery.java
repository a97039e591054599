package com.cn21.ecloud.filemanage.request;

import java.io.Serializable;

public class PageQuery implements Serializable {
    public String dateKey;
    public String dateValue;
    public long timeType;
    public int viewType;
    public int sortType;

    /**
     * Field-by-field copy. The String fields are shared, and Strings are immutable.
     */
    public PageQuery copy() {
        PageQuery copy = new PageQuery();
        copy.dateKey = dateKey;
        copy.dateValue = dateValue;
        copy.timeType = timeType;
        copy.viewType = viewType;
        copy.sortType = sortType;
        return copy;
    }
}
