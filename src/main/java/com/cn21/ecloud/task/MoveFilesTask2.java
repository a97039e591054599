package com.cn21.ecloud.task;

import com.cn21.common.task.AutoCancelController;
import com.cn21.ecloud.analysis.bean.FileList;
import com.cn21.ecloud.common.base.ResultCallback;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;

import java.util.concurrent.CancellationException;

/**
 * Saves (转存) the files of the list through batchSave, with the target folder id given as text
 * (FileListFilterTask does the work), on the service of the token's space: the corp agents'
 * batchSave sends saveCompanyFile or saveCoshareFile.
 */
public class MoveFilesTask2 extends FileListFilterTask {
    private final PlatformSpaceToken token;

    public MoveFilesTask2(AutoCancelController controller, FileList files, String targetFolderId,
                          ResultCallback<FileList> callback, PlatformSpaceToken token) {
        super(controller, files, targetFolderId, callback);
        this.token = token;
    }

    @Override
    protected synchronized void initDefaultPlatformService() throws CancellationException, ECloudResponseException {
        if (token == null || token.isPersonalSpace()) {
            super.initDefaultPlatformService();
        } else {
            initPlatformServiceByConfig(token);
        }
    }
}
