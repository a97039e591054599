/*
 * Runs one resumable upload of a local file to personal, family or corp/coshare space. doExecute
 * checks sessions, builds space-specific service objects, and snapshots the context under its
 * lock. It computes and stores the MD5 if missing, and creates a server upload file when no upload
 * id exists, persisting each result before going on. It then uploads through a progress listener
 * and records the final file id and name. Services are released in a finally block. cancel aborts
 * live services under the task lock, and kill destroys the context and deletes its stored record;
 * subclasses may override resolveStartOffset, doUpload and onPrepared.
 */
package com.cn21.ecloud.transfer;

import android.content.ContentValues;

import com.cn21.transfer.TransferItem;
import com.cn21.transfer.BaseTransferTask;
import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.UploadFile;
import com.cn21.ecloud.base.UploadConstants;
import com.cn21.ecloud.log.ApiLogger;
import com.cn21.ecloud.netapi.ApiFactory;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.FileUploader;
import com.cn21.ecloud.netapi.PlatformService2;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.netapi.agent.CloudApiImpl;
import com.cn21.ecloud.netapi.agent.CompanyFileAgent;
import com.cn21.ecloud.netapi.agent.CorpShareFileAgent;
import com.cn21.ecloud.netapi.agent.CorpUploadServiceAgent;
import com.cn21.ecloud.netapi.agent.FamilyPlatformService;
import com.cn21.ecloud.netapi.agent.FamilyUploadAgent;
import com.cn21.ecloud.netapi.agent.UploadServiceAgent2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.address.HttpContext2;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.FlowCounter;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.service.SessionManager;
import com.cn21.ecloud.transfer.db.TransferHandle;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.Md5Utils;
import com.cn21.sdk.family.netapi.Session;

import java.io.IOException;
import java.io.NotSerializableException;
import java.util.concurrent.CancellationException;

public class UploadTask2 extends BaseTransferTask {
    private UploadContext2 context;

    /**
     * Both service fields are non-null only between createServices and releaseServices.
     */
    private PlatformService2 mPlatformService;

    /**
     * Last progress value passed to the flow counter; zero means no baseline yet.
     */
    private long lastBytes = 0L;

    private FileUploader mUploadService;

    /**
     * createServices writes space type and coshare id into this object for corp and coshare
     * uploads.
     */
    private PlatformSpaceToken netConfig;

    private TransferHandle contextStore;

    /**
     * Restores a task from its stored context string. The identity key is "ul_<parentId>_<name>",
     * for example 42 and "a.jpg" give "ul_42_a.jpg".
     */
    public UploadTask2(TransferHandle h, PlatformSpaceToken netConfig)
            throws IOException {
        this.contextStore = h;
        this.netConfig = (netConfig != null ? netConfig.copy() : null);
        if (this.contextStore == null) {
            throw new NotSerializableException("No serializer for this context!");
        }
        String ctxStr = this.contextStore.getContextString();
        if (ctxStr == null) {
            throw new IOException("No task context found");
        }
        this.context = new UploadContext2(ctxStr);
        this.identity = buildUploadKey(this.context.getParentId(), this.context.getNewFileName());
    }

    /**
     * Builds a task around a context already in memory; identity uses the same key as the
     * restoring constructor.
     */
    public UploadTask2(UploadContext2 context, TransferHandle handle, PlatformSpaceToken netConfig) {
        this.context = context;
        this.identity = buildUploadKey(context.getParentId(), context.getNewFileName());
        contextStore = handle;
        this.netConfig = (netConfig != null ? netConfig.copy() : null);
    }


    /**
     * The default returns the parent folder id unchanged. Its result becomes the first argument of
     * createUploadFile, so subclasses can substitute another value.
     */
    protected long resolveStartOffset(long parentId, UploadContext2 context) {
        return parentId;
    }

    /**
     * Adds the growth since the previous callback to the global flow counter. Example: 200000 then
     * 350000 adds 150000; the first callback only sets the baseline.
     */
    private void updateProgress(long soFar) {
        if (lastBytes > 0L) {
            FlowCounter.getInstance().addBytes(soFar - lastBytes);
        }
        lastBytes = soFar;
    }

    private static String buildUploadKey(final long parentId, final String fileName) {
        return "ul_" + parentId + "_" + fileName;
    }


    @Override
    public TransferItem getInfo() {
        return context;
    }

    /**
     * Uses the same lock as createServices and releaseServices, so it either aborts the live
     * services or finds them already null.
     */
    @Override
    public void cancel() {
        synchronized (this) {
            super.cancel();
            if (mPlatformService != null) {
                mPlatformService.abortService();
            }
            if (mUploadService != null) {
                mUploadService.abortService();
            }
        }
    }

    /**
     * Each missing or unavailable session raises error code 9 before any network work; family and
     * corp sessions are checked only for their own spaces.
     */
    private void checkSessions() throws ECloudResponseException {
        if (SessionHolder.getInstance().getSession() == null) {
            throw new ECloudResponseException(9, "Session not available!");
        }
        if (netConfig.isFamilySpace()) {
            Session fs = FamilyService2.getInstance().getFamilySession();
            if (fs == null || !fs.isAvailable()) {
                throw new ECloudResponseException(9, "Family Session not available!");
            }
        }
        if (netConfig.isCorpSpace() || netConfig.isCoshareSpace()) {

            com.cn21.sdk.corp.netapi.Session fs = SessionManager.getInstance().getSession();
            if (fs == null || !fs.isAvailable()) {
                throw new ECloudResponseException(9, "Corp Session not available!");
            }
        }
    }

    @Override
    protected void doExecute() throws CancellationException, ECloudResponseException,
            IOException {
        // Sessions are validated before services are created, so a dead session fails fast.
        checkSessions();

        if (isCancelled()) {
            throw new CancellationException();
        }
        try {
            createServices();

            long startOffset;
            String fileMd5;
            Long uploadId;
            long srcFileId;
            String newFileName;
            java.io.File srcFile;
            // Values are copied under the context lock so later steps use one consistent snapshot;
            // a destroyed context counts as cancelled.
            synchronized (this.context) {
                if (isCancelled() || this.context.isDestroyed()) {
                    mbCancelled = true;
                    throw new CancellationException();
                }

                srcFile = new java.io.File(this.context.getLocalFilePath());
                fileMd5 = this.context.getFileMd5();
                uploadId = this.context.getUploadId();
                srcFileId = this.context.getParentId();
                newFileName = this.context.getNewFileName();
            }

            startOffset = resolveStartOffset(srcFileId, this.context);

            // Hashing can take long on large files, so cancellation is checked again before the
            // result is stored.
            if (fileMd5 == null || fileMd5.length() == 0) {
                Logger2.d(getClass().getSimpleName(), "计算上传文件 " + newFileName + " HASH值");
                fileMd5 = new Md5Utils().getFileMD5String(srcFile);
                Logger2.d(getClass().getSimpleName(), "上传文件 " + newFileName + " HASH值:" + fileMd5);

                synchronized (this.context) {
                    if (isCancelled()) {
                        mbCancelled = true;
                        throw new CancellationException();
                    }
                    this.context.setFileMd5(fileMd5);
                }

                // The MD5 goes into both the context JSON and the record's md5 column, so a
                // restarted task skips hashing.
                contextStore.setContextString(this.context.toJsonString());
                ContentValues vals = new ContentValues();
                vals.put("md5", fileMd5);
                contextStore.update(vals);
            }

            if (isCancelled()) {
                throw new CancellationException();
            }

            UploadFile uploadFile = null;

            // A null or zero id means no server upload session yet, so one is created; otherwise
            // the saved id is reused to resume.
            if (uploadId == null || uploadId == 0L) {
                Logger2.d(getClass().getSimpleName(), "在服务器创建上传临时文件");
                uploadFile = mPlatformService.createUploadFile(startOffset,
                        null,
                        newFileName,
                        srcFile.length(),
                        fileMd5,
                        srcFile.lastModified(),
                        srcFile.getAbsolutePath(),
                        null,
                        "1", UploadConstants.FILE_UPLOAD_RESUMEPOLICY_FLAG);
                uploadId = uploadFile.mUploadFileId;
                synchronized (this.context) {
                    if (isCancelled()) {
                        mbCancelled = true;
                        throw new CancellationException();
                    }
                    this.context.setUploadId(uploadId);
                }
                // The new upload id is persisted before any data is sent, so a later run resumes
                // the same server upload.
                contextStore.setContextString(this.context.toJsonString());
            } else {
                // On resume only the id is known; the other server fields are left unset.
                uploadFile = new UploadFile();
                uploadFile.mUploadFileId = uploadId;
            }

            if (isCancelled()) {
                throw new CancellationException();
            }
            ProgressListener listener = new ProgressListener();
            File uploadedFile = doUpload(mUploadService, srcFile, fileMd5, uploadFile, context, listener);
            // A null result skips storing the final id but still reaches onPrepared.
            if (uploadedFile != null) {
                context.setUploadFinalFileId(uploadedFile.id);
                context.setFileName(uploadedFile.name);
                try {
                    // A failed save is only logged; the upload itself has succeeded.
                    contextStore.setContextString(context.toJsonString());
                    contextStore.setLastState(4);
                } catch (IOException e) {
                    CommonUtils.logException(e);
                }
            }

            Logger2.d(getClass().getSimpleName(), "上传文件已成功提交");
            onPrepared(context);
        } finally {
            // Runs on every path, including cancellation and errors, so services never outlive one
            // execution.
            releaseServices();
        }

    }

    /**
     * Hook called after a successful upload; the default does nothing.
     */
    protected void onPrepared(UploadContext2 context) {

    }


    /**
     * Default performs the upload with the given uploader; subclasses may override it to change
     * how data is sent.
     */
    protected File doUpload(FileUploader uploader, java.io.File localFile, String localFileMd5, UploadFile uploadFile, UploadContext2 context, FileUploader.UploadListener listener) throws ECloudResponseException, IOException {
        return uploader.uploadFile(uploadFile, localFile, localFileMd5, listener);
    }

    /**
     * 创建网络服务对象
     */
    private void createServices() {
        // Chooses service implementations by space; the logger and HTTP context are attached
        // afterwards.
        synchronized (this) {
            if (netConfig.isPersonalSpace()) {
                ApiSession session = SessionHolder.getInstance().getSession();
                mPlatformService = ApiFactory.getInstance().createPlatformService(session);
                mUploadService = ApiFactory.getInstance().createFileUploader(session);
            } else if (netConfig.isFamilySpace()) {
                Session session = FamilyService2.getInstance().getFamilySession();
                mPlatformService = new FamilyPlatformService(session);
                mUploadService = new FamilyUploadAgent(session);
            } else if (netConfig.isCorpSpace() || netConfig.isCoshareSpace()) {
                com.cn21.sdk.corp.netapi.Session session = SessionManager.getInstance().getSession();
                // Corp space type and share id come from the context; space type 3 selects
                // CorpShareFileAgent and any other selects CompanyFileAgent.
                netConfig.setSpaceType(context.getSpaceType());
                netConfig.coshareId = context.getCorpShareId();
                if (context.getSpaceType() == 3) {
                    mPlatformService = new CorpShareFileAgent(session, netConfig);
                } else {
                    mPlatformService = new CompanyFileAgent(session, netConfig);
                }
                mUploadService = new CorpUploadServiceAgent(session, netConfig);
            }
            mPlatformService.setLogger(getOptions());
            mUploadService.setLogger(getOptions());

            mPlatformService.setHttpContext(getHttpContext());
            mUploadService.setHttpContext(getHttpContext());
        }
    }

    /**
     * Pooled services go back to ApiFactory and family ones are released. References are cleared
     * so a later cancel cannot abort stale objects.
     */
    private void releaseServices() {
        synchronized (this) {
            if (mPlatformService != null) {
                if (mPlatformService instanceof CloudApiImpl) {
                    ApiFactory.getInstance().releasePlatformService(mPlatformService);
                } else if (mPlatformService instanceof FamilyPlatformService) {
                    ((FamilyPlatformService) mPlatformService).release();
                }
                mPlatformService.setLogger((ApiLogger) null);
                mPlatformService.setHttpContext((HttpContext2) null);
                mPlatformService = null;
            }
            if (mUploadService != null) {
                if (mUploadService instanceof UploadServiceAgent2) {
                    ApiFactory.getInstance().releaseFileUploader(mUploadService);
                } else if (mUploadService instanceof FamilyUploadAgent) {
                    ((FamilyUploadAgent) mUploadService).release();
                }
                mUploadService.setLogger((ApiLogger) null);
                mUploadService.setHttpContext((HttpContext2) null);
                mUploadService = null;
            }
        }
    }

    @Override
    public String getName() {
        return context.getTaskName();
    }

    /**
     * Runs only once. The destroyed flag makes a running doExecute cancel at its snapshot check,
     * and the stored record is deleted.
     */
    @Override
    public void kill() {
        if (!isKilled()) {
            super.kill();
            try {
                context.destroy();
            } catch (IOException e) {
                CommonUtils.logException(e);
            }
            if (contextStore != null) {
                contextStore.delete();
            }
        }
    }


    /**
     * Clears upload id and MD5 in memory so the next run rehashes the file and creates a new
     * server upload file.
     */
    @Override
    protected void onReceiveRecreateStatusCode() {
        super.onReceiveRecreateStatusCode();
        if (context != null) {
            context.setUploadId(null);
            context.setFileMd5(null);
        }
    }

    private class ProgressListener implements FileUploader.UploadListener {

        /**
         * Byte count at the last persisted save, used to throttle writes.
         */
        private long lastReportedBytes = 0;

        @Override
        public void onProgress(FileUploader uploader, long completed, long total) {
            // mFlowSpeedCalculator receives the running total, not an increment.
            updateProgress(completed);
            context.setTransferredLength(completed);
            mFlowSpeedCalculator.recordTotalBytes(completed);
            // Saves at most once per 100 KiB (102400 bytes). Example: callbacks at 50000 and
            // 110000 save only at 110000; the next save needs at least 212400.
            if (completed - lastReportedBytes >= 100 * 1024L) {
                lastReportedBytes = completed;
                try {
                    contextStore.setContextString(context.toJsonString());
                } catch (IOException e) {
                    CommonUtils.logException(e);
                }
            }
        }

        @Override
        public void onCommitFile(FileUploader uploader) {
            // Marks the upload complete and moves the save threshold to the full length, so
            // earlier progress values no longer trigger saves.
            context.setTransferredLength(context.getContentLength());
            lastReportedBytes = context.getContentLength();
        }

        @Override
        public void onPreparing(FileUploader uploader) {
        }

    }


}
