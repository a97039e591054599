/*
 * Declares the upload operations of a service configured with BasicServiceParams through
 * BaseService. A local file can go into a family folder, or to a gateway host with a session key,
 * parent id and starting offset. Each upload reports to an UploadObserver and can end with
 * FamilyResponseException, IOException or CancellationException.
 */
package com.cn21.sdk.family.netapi;

import com.cn21.sdk.family.netapi.bean.File;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;
import com.cn21.sdk.family.netapi.param.BasicServiceParams;

import java.io.IOException;
import java.util.concurrent.CancellationException;

public interface UploadService extends BaseService<BasicServiceParams> {

    File putFileToFamily(long familyID, Long parentFolderID, java.io.File localFile, String targetFileName, UploadObserver observer) throws FamilyResponseException, IOException, CancellationException;

    /**
     * Callbacks that are handed the calling service: one for the preparing stage, one for progress
     * as an uploaded byte count, and one for committing the file.
     */
    interface UploadObserver {

        public void onPreparing(UploadService service);

        public void onProgress(UploadService service, long uploadedBytes);

        public void onCommitFile(UploadService service);

    }

    String uploadFileToGateway(String mServerHost, String sessionKey, java.io.File sourceFile, String fileName, String parentId, long offset, UploadObserver observer) throws FamilyResponseException, IOException, CancellationException;

    File uploadFileToFamily(long familyId, long familyFolderId, java.io.File sourceFile, String fileName, UploadObserver observer) throws FamilyResponseException, IOException, CancellationException;
}
