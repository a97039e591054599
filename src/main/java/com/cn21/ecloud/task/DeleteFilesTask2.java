package com.cn21.ecloud.task;

import com.cn21.common.task.AutoCancelController;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.netapi.PlatformSpaceToken;

/**
 * Deletes the files of the list in the personal cloud (DeleteFilesTask with the personal space).
 */
public class DeleteFilesTask2 extends DeleteFilesTask {

    public DeleteFilesTask2(AutoCancelController controller, FileList fileList, ResultCallback<FileList> callback) {
        super(controller, fileList, callback, new PlatformSpaceToken());
    }
}
