package com.cn21.ecloud.logic.album;

/**
 * The query of one page of an album's photos.
 */
public class PhotoLoadParams {

    public long albumId = -1;

    /** 1 for the first request of a fresh load, which also asks for the record count; else 0. */
    public long initialLoad;

    public int pageNum;

    public int pageSize;
}
