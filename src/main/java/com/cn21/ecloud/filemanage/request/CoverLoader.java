/*
 * Contract for loading one page of photo covers, with the result delivered through the callback.
 */
package com.cn21.ecloud.filemanage.request;

import com.cn21.ecloud.analysis.bean.PhotoCoverList;
import com.cn21.ecloud.common.base.ResultCallback;

public interface CoverLoader {
    void loadCoverFiles(PageQuery param, ResultCallback<PhotoCoverList> callback);
}
