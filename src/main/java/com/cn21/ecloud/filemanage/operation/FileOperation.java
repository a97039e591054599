package com.cn21.ecloud.filemanage.operation;

import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.common.base.ResultCallback;

/**
 * File operations of one space that run off the main thread and report to a callback.
 */
public interface FileOperation {
    /** Deletes the files and folders; the callback gets them back as the result. */
    void deleteFiles(FileList files, ResultCallback callback);
}
