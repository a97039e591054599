package com.cn21.ecloud.netapi.request.rxjava.impl;

import com.cn21.ecloud.analysis.bean.CreateUnZipResult;
import com.cn21.ecloud.netapi.ApiSession;

/**
 * Starts the server-side unzipping of a zip file of the cloud into a folder; mode tells whether
 * the whole file or the chosen entries are unzipped, uuid names the request, and the family or
 * group space (0 when none) owns the file. The reply carries the task id to follow.
 */
public class CreateUnZipRequest extends RxJsonRequest<CreateUnZipResult> {

    public CreateUnZipRequest(ApiSession session, int mode, String uuid, long fileId, long familyId,
                              long groupSpaceId, long destFolderId, String password) {
        super(session, "createUnzipTask.action", CreateUnZipResult.class);
        param("type", mode);
        param("uuid", uuid);
        param("fileId", fileId);
        if (familyId > 0) {
            param("familyId", familyId);
        }
        if (groupSpaceId > 0) {
            param("groupSpaceId", groupSpaceId);
        }
        param("destFolderId", destFolderId);
        param("password", password);
    }
}
