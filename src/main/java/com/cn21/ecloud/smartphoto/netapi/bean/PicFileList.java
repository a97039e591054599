package com.cn21.ecloud.smartphoto.netapi.bean;

import com.cn21.smartphotosdk.bean.PicFile;

import java.util.List;

/**
 * A page of the photos of one smart album class: the photos, the total count and the item id the
 * next page starts after.
 */
public class PicFileList {
    private List<PicFile> list;
    private long count;
    private String itemId;

    public PicFileList(List<PicFile> list, long count, String itemId) {
        this.list = list;
        this.count = count;
        this.itemId = itemId;
    }

    public List<PicFile> getList() {
        return list;
    }

    public long getCount() {
        return count;
    }

    public String getItemId() {
        return itemId;
    }
}
