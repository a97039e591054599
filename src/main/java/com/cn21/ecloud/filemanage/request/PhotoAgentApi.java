package com.cn21.ecloud.filemanage.request;

import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.analysis.bean.PhotoFileList;
import com.cn21.ecloud.analysis.bean.PhotoTimeStructure;
import com.cn21.ecloud.common.base.ResultCallback;

import java.util.List;

/**
 * Photo timeline operations keyed by PhotoRange. swapRequest, deletePhotoIds and addPhotoFile take
 * no callback.
 */
public interface PhotoAgentApi {
    void loadPhotoTimeStructure(String dateKey, String dateValue, ResultCallback<PhotoTimeStructure> callback);

    void swapRequest(PhotoRange from, PhotoRange to);

    void loadPhotoFiles(PhotoRange from, PhotoRange to, ResultCallback<PhotoFileList> callback);

    void deletePhotoIds(List<String> ids);

    void loadPhotoPage(PhotoRange param, ResultCallback<PhotoFileList> callback);

    void loadPhotoPageNext(PhotoRange param, ResultCallback<PhotoFileList> callback);

    void addPhotoFile(PhotoFile file);
}
