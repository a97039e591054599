/*
 * Uploads one local file to the cloud and then hands the committed file to the family share step.
 * upload opens fresh uploader and platform services from the current session, runs doUpload, and
 * always releases them and records the server host. doUpload fills in size and MD5 and reuses a
 * cached upload file id, or creates a new upload file in a folder derived from the device name and
 * the file's parent folder. It sends the data while progress callbacks update the shared context,
 * then calls ShareToFamilyProcess for a committed file. cancel aborts whichever services are open,
 * so a running upload can be stopped from another thread.
 */
package com.cn21.ecloud.cloudbackup.api.sync.autobackup.upload;

import android.text.TextUtils;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.analysis.bean.UploadFile;
import com.cn21.ecloud.base.UploadConstants;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.util.FileUtils;
import com.cn21.ecloud.cloudbackup.api.util.HashUtils;
import com.cn21.ecloud.transfer.SpeedCalculator;
import com.cn21.ecloud.netapi.address.HttpContext2;
import com.cn21.ecloud.netapi.ApiFactory;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.PlatformService2;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.FileUploader;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.utils.FolderLookup;

import java.io.File;

public class UploadTask
{
    private static final int OPTYPE_THROW_EXCEPTION = 2;
    private static final String TAG = "UploadTask";
    /**
     * Shared with the manager and observers; byteCompleted, txRate and the ids change while the
     * upload runs.
     */
    public final UploadTaskContext mTaskContext;
    private final HttpContext2 mHttpContext;
    /**
     * Fed completed byte counts by the progress callback and read by checkSpeed.
     */
    protected final SpeedCalculator mFlowSpeedCalculator = new SpeedCalculator();

    private FileUploader mUploadService;

    private PlatformService2 mPlatformService;

    private boolean isCancelled = false;

    /**
     * Cleared only when the upload fails with reason 59 or 60.
     */
    private boolean isSecure = true;

    private String mSource;

    public UploadTask(UploadTaskContext context)
    {
        this.mTaskContext = context;
        this.mHttpContext = new HttpContext2(1);
    }

    /**
     * @param source 添加此任务的备份（如 AutoWeChatBackupManager），记入日志
     */
    public UploadTask(UploadTaskContext context, String source)
    {
        this(context);
        this.mSource = source;
    }

    private void doUpload()
            throws Exception
    {
        File uploadFile = new File(this.mTaskContext.localFilePath);
        this.mTaskContext.contentLength = uploadFile.length();
        // The MD5 is computed from the file only when the context arrived without one.
        if (TextUtils.isEmpty(this.mTaskContext.md5))
        {
            byte[] md5Hash = HashUtils.getMd5Hash(uploadFile);
            this.mTaskContext.md5 = HashUtils.toHexString(md5Hash);
        }

        UploadFile uf = null;
        String fileParentName=FileUtils.getFileParentName(this.mTaskContext.localFilePath);
        // -1 means there is no server upload file yet: look up the destination folder, create one,
        // and cache its id by local path so a later retry skips this step.
        if (this.mTaskContext.uploadFileId == -1L)
        {
            Folder autoUploadCorrespondingFolder = FolderLookup.getInstance().queryFolderFromServer(-12L, Settings.getCustomedDeviceNameSetting() + "相册",fileParentName);
            this.mTaskContext.parentFolderId = autoUploadCorrespondingFolder.id;
            uf = this.mPlatformService.createUploadFile(this.mTaskContext.parentFolderId,
                    null,
                    uploadFile.getName(),
                    uploadFile.length(), this.mTaskContext.md5, uploadFile.lastModified(), uploadFile.getAbsolutePath(), Long.valueOf(2L), "1", UploadConstants.FILE_UPLOAD_RESUMEPOLICY_FLAG);
            // If creation returns null, the id stays -1 and the sending step below is skipped.
            if (uf != null)
            {
                this.mTaskContext.uploadFileId = uf.mUploadFileId;
                AutoUploadTaskCache.get().save(this.mTaskContext.localFilePath, this.mTaskContext.uploadFileId);
            }
        }
        else
        {
            // With a known id, a bare UploadFile carrying only that id is passed on instead of
            // asking the server to create one.
            uf = new UploadFile();
            uf.mUploadFileId = this.mTaskContext.uploadFileId;
        }

        if (this.mTaskContext.uploadFileId != -1L)
        {
            com.cn21.ecloud.analysis.bean.File commitFile = this.mUploadService.uploadFile(uf, uploadFile, this.mTaskContext.md5, Integer.valueOf(2), new UploadObserver());
            // A null result means nothing was committed, so the family share is skipped and only a
            // log line is written.
            if (commitFile != null) {
                ShareToFamilyProcess shareToFamilyProcess = new ShareToFamilyProcess();
                shareToFamilyProcess.shareFileToFamily(commitFile.id, fileParentName);
            }
            else
            {
                Logger2.i("UploadTask", "doUpload after upload file is NULL" + (mSource != null ? ", source: " + mSource : ""));
            }
        }
    }

    /**
     * Aborts only the services that upload has already created; the flag is set either way.
     */
    public void cancel()
    {
        if (this.mUploadService != null) {
            this.mUploadService.abortService();
        }
        if (this.mPlatformService != null) {
            this.mPlatformService.abortService();
        }
        this.isCancelled = true;
    }

    public void checkSpeed()
    {
        if (this.mTaskContext != null)
            this.mTaskContext.txRate = this.mFlowSpeedCalculator.getSpeed();
    }

    public String getTaskName()
    {
        return this.mTaskContext != null ? this.mTaskContext.localFilePath : "null";
    }

    public boolean isCancelled()
    {
        return this.isCancelled;
    }

    public boolean isSecure() {
        return this.isSecure;
    }

    /**
     * Forgets the upload file id in both the context and the cache, so the next run creates a
     * fresh upload file on the server.
     */
    public void onReceiveRecreateStatusCode()
    {
        if (this.mTaskContext != null)
        {
            this.mTaskContext.uploadFileId = -1L;
            AutoUploadTaskCache.get().remove(this.mTaskContext.localFilePath);
        }
    }

    /**
     * With no session it returns without uploading or throwing.
     */
    public void upload()
            throws Exception
    {
        ApiSession session = SessionHolder.getInstance().getSession();

        if (session != null)
        {
            this.mUploadService = ApiFactory.getInstance().createFileUploader(session);
            this.mPlatformService = ApiFactory.getInstance().createPlatformService(session);

            this.mUploadService.setHttpContext(this.mHttpContext);
            try
            {
                doUpload();
            }
            catch (ECloudResponseException rspExcetpion)
            {
                // Reasons 59 and 60 end the upload without an exception and mark the task not
                // secure; reason 2 is also absorbed; any other reason is rethrown to the handler.
                int errorCode = rspExcetpion.getReason();
                if ((errorCode != 60) && (errorCode != 59)) {
                    if (errorCode != 2)
                        throw rspExcetpion;
                } else
                    this.isSecure = false;
            }
            finally
            {
                // Runs on success and failure, so the services are always released and the host
                // that served the request is kept.
                this.mTaskContext.serverHost = this.mHttpContext.getHost();
                ApiFactory.getInstance().releaseFileUploader(this.mUploadService);
                ApiFactory.getInstance().releasePlatformService(this.mPlatformService);
            }
        }
    }

    /**
     * Progress listener; only onProgress does work, copying completed bytes into the context and
     * the speed calculator.
     */
    private class UploadObserver
            implements FileUploader.UploadListener
    {
        @Override
        public void onCommitFile(FileUploader fileUploader)  {
        }

        @Override
        public void onPreparing(FileUploader fileUploader)  {
        }

        @Override
        public void onProgress(FileUploader fileUploader, long byteCompleted, long totalBytes)
        {
            UploadTask.this.mTaskContext.byteCompleted = byteCompleted;
            UploadTask.this.mFlowSpeedCalculator.recordTotalBytes(byteCompleted);
        }
    }
}
