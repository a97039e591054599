package com.cn21.ecloud.smartalbum.request;

import com.cn21.ecloud.space.SpaceToken;

import java.io.Serializable;

/**
 * A page request of the photos of one smart album class (the screen's "RequestParam" argument).
 */
public class PhotoListRequestParam implements Serializable {
    private static final long serialVersionUID = 1L;

    public SpaceToken spaceToken;
    /** The big class (SmartPhotoConstants.BIG_CLASS_*) and the class within it. */
    public String bigClassId;
    public String classId;
    /** 1-based page number and page size. */
    public long pageNum = 1;
    public int pageSize = 30;
    /** The item the previous page ended at; null for the first page. */
    public String itemId;

    public PhotoListRequestParam copy() {
        PhotoListRequestParam param = new PhotoListRequestParam();
        param.spaceToken = spaceToken;
        param.bigClassId = bigClassId;
        param.classId = classId;
        param.pageNum = pageNum;
        param.pageSize = pageSize;
        param.itemId = itemId;
        return param;
    }
}
