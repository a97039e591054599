/*
 * Contract for photo timeline work: loading the time structure for a date key and value, loading
 * photos for one range or between two ranges, queuing loads, and dropping cached ids, a single
 * photo or work outside two ranges.
 */
package com.cn21.ecloud.filemanage.request;

import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.analysis.bean.PhotoFileList;
import com.cn21.ecloud.analysis.bean.PhotoTimeStructure;
import com.cn21.ecloud.common.base.ResultCallback;

import java.util.List;

/**
 * Photo timeline operations keyed by PhotoRange. cancelOutside, clearCache and removePhoto take
 * no callback.
 */
public interface PhotoAgentApi {
    void loadTimeStructure(String dateKey, String dateValue, ResultCallback<PhotoTimeStructure> callback);

    void cancelOutside(PhotoRange from, PhotoRange to);

    void loadPhotoRange(PhotoRange from, PhotoRange to, ResultCallback<PhotoFileList> callback);

    void clearCache(List<String> ids);

    void enqueueLoad(PhotoRange param, ResultCallback<PhotoFileList> callback);

    void loadPhotoFiles(PhotoRange param, ResultCallback<PhotoFileList> callback);

    void removePhoto(PhotoFile file);
}
