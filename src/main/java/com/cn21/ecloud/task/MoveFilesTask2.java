package com.cn21.ecloud.task;

import com.cn21.common.task.AutoCancelController;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.netapi.PlatformSpaceToken;

/**
 * Moves the files of the list to the folder whose id is given as text (MoveFilesTask does the
 * work); text that is no id makes the task report an error.
 */
public class MoveFilesTask2 extends MoveFilesTask {

    public MoveFilesTask2(AutoCancelController controller, FileList files, String targetFolderId,
                          ResultCallback<FileList> callback, PlatformSpaceToken token) {
        super(controller, files, parseId(targetFolderId), callback, token);
    }

    private static long parseId(String id) {
        try {
            return Long.parseLong(id.trim());
        } catch (RuntimeException e) {
            return -1L;
        }
    }
}
