package com.cn21.ecloud.smartalbum.request;

import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.smartphoto.netapi.bean.PicFileList;

/**
 * Loads a page of the photos of a smart album class.
 */
public interface PhotoListRequest {
    void requestPhotoList(PhotoListRequestParam param, ResultCallback<PicFileList> callback);
}
