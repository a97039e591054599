/*
 * A response that wraps a single SearchPhotoFileList in photoFileList.
 */
package com.cn21.ecloud.domain.search.bean;

import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;

public class SearchPhotoResult extends BaseResponse {

    public SearchPhotoFileList photoFileList;
}
