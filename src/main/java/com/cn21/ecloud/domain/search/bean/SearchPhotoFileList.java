/*
 * Pairs a count with a list of photo files.
 */
package com.cn21.ecloud.domain.search.bean;

import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;

import java.util.List;

public class SearchPhotoFileList extends BaseResponse {
    /**
     * Boxed Long, so it may be null.
     */
    public Long count;
    public List<PhotoFile> photoFile;
}
