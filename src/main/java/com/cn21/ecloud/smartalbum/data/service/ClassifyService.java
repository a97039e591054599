package com.cn21.ecloud.smartalbum.data.service;

import com.cn21.ecloud.common.base.AsyncCallback;

/**
 * Tells whether the photo classification is opened for a space.
 */
public interface ClassifyService {
    /** Delivers a com.cn21.ecloud.smartphoto.netapi.bean.ClassifyStatusInfo to the callback. */
    void queryClassifyStatus(ClassifyRequest request, AsyncCallback callback);
}
