package com.cn21.ecloud.smartalbum.data.service;

import com.cn21.ecloud.common.base.AsyncCallback;

/**
 * Applies for the photo classification of a space.
 */
public interface ClassifyQueryService {
    /** Delivers a com.cn21.ecloud.smartphoto.netapi.result.ApplyClassifyResult to the callback. */
    void applyClassify(ClassifyRequest request, AsyncCallback callback);
}
