/*
 * Runs one resumable upload of a local file. Its state lives in an UploadContext, and that context
 * is saved as JSON through a TransferHandle so that a task rebuilt from the store can carry on.
 * doExecute gets a session, creates a platform service and a file uploader, and resolves the
 * parent folder. It then computes and stores the MD5 if one is missing, creates a server upload
 * record if there is no upload id, and streams the file while UploadListener writes progress back
 * into the context. The creation and release of the two services in doExecute and the abort in
 * cancel all run under the task's own lock, so a cancel from another thread can abort the services
 * that doExecute holds. kill marks the context destroyed and deletes the stored record.
 */
package com.cn21.ecloud.transfer;

import android.content.ContentValues;

import com.cn21.base.util.common.Logger2;
import com.cn21.transfer.TransferItem;
import com.cn21.transfer.BaseTransferTask;
import com.cn21.ecloud.analysis.bean.UploadFile;
import com.cn21.ecloud.base.UploadConstants;
import com.cn21.ecloud.netapi.ApiFactory;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.FileUploader;
import com.cn21.ecloud.netapi.PlatformService2;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.transfer.db.TransferHandle;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.FolderLookup;
import com.cn21.ecloud.utils.Md5Utils;

import java.io.File;
import java.io.IOException;
import java.io.NotSerializableException;
import java.util.concurrent.CancellationException;

public class CameraUploadTask extends BaseTransferTask
{
    /**
     * Package-visible so that UploadListener can update progress on it directly. getInfo also
     * returns this object as the task's TransferItem.
     */
    UploadContext taskContext;

    TransferHandle taskStore;
    /**
     * These two fields are set only between service creation and the finally block of doExecute,
     * and they are read and cleared under the task's lock.
     */
    private PlatformService2 mPlatformService;
    private FileUploader mUploadService;

    /**
     * For example, ucid 42 and "a.jpg" give "ul_42_a.jpg". Two tasks for the same name under the
     * same parent id therefore share an identity.
     */
    private static String buildTaskKey(final long ucid, final String fileName)
    {
        return "ul_" + ucid + "_" + fileName;
    }

    /**
     * Rebuilds a task from its stored record. A null store throws NotSerializableException, a
     * missing context string throws IOException, and malformed JSON fails inside UploadContext
     * parsing.
     */
    public CameraUploadTask(TransferHandle taskStore) throws IOException
    {
        this.taskStore = taskStore;
        if (this.taskStore == null)
        {
            throw new NotSerializableException("No serializer for this context!");
        }
        String context = this.taskStore.getContextString();
        if (context == null)
        {
            throw new IOException("No task context found");
        }
        taskContext = new UploadContext(context);
        identity = buildTaskKey(taskContext.getParentId(), taskContext.getNewFileName());
    }

    public CameraUploadTask(final UploadContext taskContext, final TransferHandle taskstore)
    {
        this.taskContext = taskContext;
        identity = buildTaskKey(taskContext.getParentId(), taskContext.getNewFileName());
        this.taskStore = taskstore;
    }

    @Override
    public void cancel()
    {
        // Holding the same lock as the creation block in doExecute means cancel either runs before
        // the services exist, which the isCancelled check there then sees, or after, when they are
        // present to abort.
        synchronized (this)
        {
            super.cancel();
            if (mPlatformService != null)
            {
                mPlatformService.abortService();
            }
            if (mUploadService != null)
            {
                mUploadService.abortService();
            }
        }
    }

    @Override
    public TransferItem getInfo()
    {
        return taskContext;
    }

    @Override
    protected void doExecute() throws CancellationException, ECloudResponseException, IOException
    {
        ApiSession session = SessionHolder.getInstance().getSession();
        if (session == null)
        {
            // A missing session fails with code 9 before any service is created, so the finally
            // block has nothing to release.
            throw new ECloudResponseException(9,
                "Session not available!");
        }
        try
        {
            synchronized (this)
            {
                if (isCancelled())
                {
                    throw new CancellationException();
                }
                mPlatformService = ApiFactory.getInstance().createPlatformService(session);
                mUploadService = ApiFactory.getInstance().createFileUploader(session);
            }
            // The HTTP context and logger are set outside the lock. A cancel arriving here still
            // finds both fields set and aborts them.
            mPlatformService.setHttpContext(getHttpContext());
            mUploadService.setHttpContext(getHttpContext());

            mPlatformService.setLogger(getOptions());
            mUploadService.setLogger(getOptions());

            java.io.File realFile = null;
            String hash = null;
            Long uploadId = null;
            long parentId = 0;
            String newFileName = null;
            // The needed values are copied under the context's lock to give one consistent
            // snapshot. The isDestroyed check makes a task that was killed stop here, and setting
            // mbCancelled records it as cancelled.
            synchronized (taskContext)
            {
                if (isCancelled() || taskContext.isDestroyed())
                {
                    mbCancelled = true;
                    throw new CancellationException();
                }
                realFile = new java.io.File(taskContext.getLocalFilePath());
                hash = taskContext.getFileMd5Hash();
                uploadId = taskContext.getUploadId();
                parentId = taskContext.getParentId();
                newFileName = taskContext.getNewFileName();
            }
            
            // A parent id of 0 starts a lookup by album name. The resolved id is used only for
            // this run and is not written back into the context, and if the lookup fails the
            // upload continues with 0.
            if (parentId == 0)
            {
                Logger2.i("ECloudCameraUploadTask", "requesting camera folder id");
                try
                {
                    parentId = FolderLookup.getInstance().queryFolderByName(-12, CommonUtils.getAlbumName()).id;
                }
                catch (Exception e)
                {
                    Logger2.i("ECloudCameraUploadTask", "Get folder info failed.");
                    CommonUtils.logException(e);
                }
                Logger2.i("ECloudCameraUploadTask", "camera folder id = " + parentId);
            }
            
            // An empty or null hash, which is what parsing yields when none was saved, triggers a
            // full MD5 pass over the file. Cancellation is checked again under the lock before the
            // hash is stored. The hash is then saved both in the context JSON and in the md5
            // column.
            if ((hash == null) || (hash.length() == 0))
            {
                Logger2.d(getClass().getSimpleName(), "计算上传文件 " + newFileName + " HASH值");
                Md5Utils mu = new Md5Utils();
                hash = mu.getFileMD5String(realFile);
                Logger2.d(getClass().getSimpleName(), "上传文件 " + newFileName + " HASH值:" + hash);
                synchronized (taskContext)
                {
                    if (isCancelled())
                    {
                        mbCancelled = true;
                        throw new CancellationException();
                    }
                    taskContext.setFileMd5Hash(hash);
                }
                taskStore.setContextString(taskContext.toJsonString());
                ContentValues values = new ContentValues();
                values.put("md5", hash);
                taskStore.update(values);
            }

            // These checks between the slow steps let a cancel stop the task before the next
            // network call.
            if (isCancelled())
            {
                throw new CancellationException();
            }
            UploadFile uploadInfo = null;
            // Without an upload id a new server record is created, and its id is saved at once so
            // that a rerun resumes that record. With an id, a bare UploadFile holding only that id
            // is passed to the uploader.
            if (uploadId == null)
            {
                Logger2.d(getClass().getSimpleName(), "在服务器创建上传临时文件");
                uploadInfo =
                        mPlatformService.createUploadFile(parentId, null, newFileName, realFile.length(), hash,
                            realFile.lastModified(), realFile.getAbsolutePath(), null, "1",
                            UploadConstants.FILE_UPLOAD_RESUMEPOLICY_FLAG);
                final Long newUploadId = uploadInfo.mUploadFileId;
                synchronized (taskContext)
                {
                    if (isCancelled())
                    {
                        mbCancelled = true;
                        throw new CancellationException();
                    }
                    taskContext.setUploadId(newUploadId);
                }
                taskStore.setContextString(taskContext.toJsonString());
            }
            else
            {
                uploadInfo = new UploadFile();
                uploadInfo.mUploadFileId = uploadId;
            }

            if (isCancelled())
            {
                throw new CancellationException();
            }
            // This call blocks while the file is sent, and it reports progress through a listener
            // bound to this task.
            com.cn21.ecloud.analysis.bean.File file =
                    mUploadService.uploadFile(uploadInfo, realFile, hash, new UploadListener(this));
            // When a file comes back, its id becomes the final file id and state 4 is stored. An
            // IOException while saving is only logged. A null result skips saving but still
            // reaches the success log.
            if (file != null)
            {
                taskContext.setUploadFinalFileId(file.id);
                try
                {
                    taskStore.setContextString(taskContext.toJsonString());
                    taskStore.setLastState(4);
                }
                catch (IOException e)
                {
                    CommonUtils.logException(e);
                }
            }
            Logger2.d(getClass().getSimpleName(), "上传文件已成功提交");
        }
        finally
        {
            // Runs even when doExecute throws. Each service is released, its logger and HTTP
            // context are cleared, and the field is set to null so that a later cancel finds
            // nothing to abort.
            synchronized (this)
            {
                if (mPlatformService != null)
                {
                    ApiFactory.getInstance().releasePlatformService(mPlatformService);
                    mPlatformService.setLogger(null);
                    mPlatformService.setHttpContext(null);
                    mPlatformService = null;
                }
                if (mUploadService != null)
                {
                    ApiFactory.getInstance().releaseFileUploader(mUploadService);
                    mUploadService.setLogger(null);
                    mUploadService.setHttpContext(null);
                    mUploadService = null;
                }
            }
        }
    }

    @Override
    public String getName()
    {
        return taskContext.getTaskName();
    }

    @Override
    public void kill()
    {
        // The body runs only on the first kill. Marking the context destroyed makes a running
        // doExecute throw CancellationException at its snapshot check, and the stored record is
        // deleted when a store exists.
        if (!isKilled())
        {
            super.kill();
            try
            {
                taskContext.destroy();
            }
            catch (IOException e)
            {
                CommonUtils.logException(e);
            }
            if (taskStore != null)
            {
                taskStore.delete();
            }
        }
    }

    @Override
    protected void onReceiveRecreateStatusCode()
    {
        super.onReceiveRecreateStatusCode();
        if (taskContext != null)
        {
            // Clearing the upload id makes the next run create a fresh server record, and it drops
            // uploadID from any JSON saved afterwards.
            taskContext.setUploadId(null);
        }
    }
}
