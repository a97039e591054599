package com.cn21.ecloud.smartalbum.data.service;

import com.cn21.ecloud.common.base.AsyncCallback;

/**
 * Loads the cover lists of the smart album.
 */
public interface CoverService {
    /** Delivers a com.cn21.smartphotosdk.bean.TagCoverList to the callback. */
    void getTagCoverList(TagCoverRequest request, AsyncCallback callback);
}
