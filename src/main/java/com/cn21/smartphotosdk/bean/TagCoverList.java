/*
 * A tag cover listing: a total album count, an itemId, and a list of CoverBean entries, each with
 * plain getters and setters.
 */
package com.cn21.smartphotosdk.bean;

import java.util.List;

public class TagCoverList{

    public long albumCount;
    public String itemId;
    /**
     * Not initialised, so it stays null until it is set or filled from data.
     */
    public List<CoverBean> list;

    public long getAlbumCount() {
        return albumCount;
    }

    public String getItemId() {
        return itemId;
    }

    public List<CoverBean> getList() {
        return list;
    }

    public void setAlbumCount(long albumCount) {
        this.albumCount = albumCount;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setList(List<CoverBean> list) {
        this.list = list;
    }
}
