package com.cn21.ecloud.filemanage.request;

import android.text.TextUtils;

import java.io.Serializable;

public class PhotoRange implements Serializable, Comparable {
    public String startTime;
    public String endTime;
    public int pageNum;
    public long queryType;
    public int pageSize;

    @Override
    public int compareTo(Object another) {
        return compare((PhotoRange) another);
    }

    /**
     * Orders by startTime, then by higher pageNum first: the same startTime with pageNum 2 against 1
     * gives -1. A null argument or a null own startTime compares as 0. another.startTime must be
     * non-null when this startTime is set.
     */
    public int compare(PhotoRange another) {
        int result = 0;
        if (another != null && startTime != null) {
            result = startTime.compareTo(another.startTime);
            if (result == 0) { // startTime 相等, 按pageNum倒序比较
                result = ((Integer)pageNum).compareTo(another.pageNum) * -1;
            }
        }
        return result;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime);
    }

    public PhotoRange copy() {
        PhotoRange copy = new PhotoRange();
        copy.startTime = startTime;
        copy.endTime = endTime;
        copy.queryType = queryType;
        copy.pageNum = pageNum;
        copy.pageSize = pageSize;
        return copy;
    }

    @Override
    public String toString() {
        return "PhotoFileRequestParam(" + startTime + ", " + endTime + ", " + pageNum + ")";
    }
}
