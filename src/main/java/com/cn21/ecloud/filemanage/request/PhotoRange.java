package com.cn21.ecloud.filemanage.request;

import android.text.TextUtils;

import java.io.Serializable;

public class PhotoRange implements Serializable, Comparable {
    public String dateKey;
    public String dateValue;
    public int viewType;
    public long timestamp;
    public int sortType;

    @Override
    public int compareTo(Object another) {
        return compareWith((PhotoRange) another);
    }

    /**
     * Orders by dateKey, then by higher viewType first: the same dateKey with viewType 2 against 1
     * gives -1. A null argument or a null own dateKey compares as 0. another.dateKey must be
     * non-null when this dateKey is set.
     */
    public int compareWith(PhotoRange another) {
        int result = 0;
        if (another != null && dateKey != null) {
            result = dateKey.compareTo(another.dateKey);
            if (result == 0) { // dateKey 相等, 按viewType倒序比较
                result = ((Integer)viewType).compareTo(another.viewType) * -1;
            }
        }
        return result;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(dateKey) && !TextUtils.isEmpty(dateValue);
    }

    public PhotoRange copy() {
        PhotoRange copy = new PhotoRange();
        copy.dateKey = dateKey;
        copy.dateValue = dateValue;
        copy.timestamp = timestamp;
        copy.viewType = viewType;
        copy.sortType = sortType;
        return copy;
    }

    @Override
    public String toString() {
        return "PhotoFileRequestParam(" + dateKey + ", " + dateValue + ", " + viewType + ")";
    }
}
