package com.cn21.ecloud.smartalbum.data.service;

/**
 * One page request of a smart album cover list: the big class, the page size and, after the first
 * page, the item id the last page ended at.
 */
public class TagCoverRequest {
    public long familyId;
    public String bigClassId;
    public int pageSize;
    /** null asks for the first page. */
    public String itemId;

    public TagCoverRequest copy() {
        TagCoverRequest request = new TagCoverRequest();
        request.familyId = familyId;
        request.bigClassId = bigClassId;
        request.pageSize = pageSize;
        request.itemId = itemId;
        return request;
    }
}
