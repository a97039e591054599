package com.cn21.ecloud.request.param;

import android.text.TextUtils;

/**
 * Query for one page or one date range of a photo list. The screens fill in the paging fields;
 * the list workers copy it and mark the copy with the date range of the rows around a list
 * position, which makes the copy ready to load.
 */
public class ListItemInfo {
    /** Paging */
    public long start;
    public long startTime;
    public long offset;
    public int pageNum;
    public int pageSize;
    public int direction;

    /** Date range, "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss" */
    public String startDate;
    public String beginDate;
    public String endDate;

    /** Marks set by the list workers */
    public int mode;
    public int type;
    public int tab;
    public int viewtype;
    public int displayMode;
    public int dateMode;
    public int loadType;
    public int queryType;

    /** Filters */
    public long folderId;
    public long spaceId;
    public String mediaType;
    public String fileType;
    public int sortType;
    public String country;
    public String province;
    public String city;
    public String district;
    public String town;
    public String landmark;

    public ListItemInfo copy() {
        ListItemInfo info = new ListItemInfo();
        info.start = start;
        info.startTime = startTime;
        info.offset = offset;
        info.pageNum = pageNum;
        info.pageSize = pageSize;
        info.direction = direction;
        info.startDate = startDate;
        info.beginDate = beginDate;
        info.endDate = endDate;
        info.mode = mode;
        info.type = type;
        info.tab = tab;
        info.viewtype = viewtype;
        info.displayMode = displayMode;
        info.dateMode = dateMode;
        info.loadType = loadType;
        info.queryType = queryType;
        info.folderId = folderId;
        info.spaceId = spaceId;
        info.mediaType = mediaType;
        info.fileType = fileType;
        info.sortType = sortType;
        info.country = country;
        info.province = province;
        info.city = city;
        info.district = district;
        info.town = town;
        info.landmark = landmark;
        return info;
    }

    /**
     * A query is ready once a worker has given it both ends of a date range.
     */
    public boolean isValid() {
        return (!TextUtils.isEmpty(startDate) || !TextUtils.isEmpty(beginDate))
                && !TextUtils.isEmpty(endDate);
    }

    public boolean needsLoad() {
        return isValid();
    }

    @Override
    public String toString() {
        return "ListItemInfo{start=" + start + ", startTime=" + startTime + ", offset=" + offset
                + ", pageNum=" + pageNum + ", pageSize=" + pageSize + ", direction=" + direction
                + ", startDate=" + startDate + ", beginDate=" + beginDate + ", endDate=" + endDate
                + ", folderId=" + folderId + ", spaceId=" + spaceId + ", mediaType=" + mediaType
                + "}";
    }
}
