/*
 * Runs one download of a cloud file from personal, family, corporate or coshare space into a temp
 * file, then checks it and moves it to its destination. The task is built from a DownloadContext,
 * either passed in or restored from a TransferHandle, and its identity is "fileId|destPath".
 * doExecute checks the needed sessions, creates a platform service and download agent for the
 * space type, snapshots the context, fetches the URL, and resumes from the temp file's current
 * length. It verifies length and MD5, renames the file into place and always releases the agents.
 * ProgressListener saves the context through the handle every 100 KiB and feeds flow statistics;
 * cancel aborts live agents, and kill destroys the context and deletes its record.
 */
package com.cn21.ecloud.transfer;

import com.cn21.base.util.common.Logger2;
import com.cn21.transfer.TransferItem;
import com.cn21.transfer.BaseTransferTask;
import com.cn21.ecloud.log.ApiLogger;
import com.cn21.ecloud.netapi.ApiFactory;
import com.cn21.ecloud.netapi.ApiSession;
import com.cn21.ecloud.netapi.DownloadAgent;
import com.cn21.ecloud.netapi.PlatformService2;
import com.cn21.ecloud.netapi.PlatformSpaceToken;
import com.cn21.ecloud.netapi.agent.CloudApiImpl;
import com.cn21.ecloud.netapi.agent.CompanyFileAgent;
import com.cn21.ecloud.netapi.agent.CorpDownloadAgent;
import com.cn21.ecloud.netapi.agent.CorpShareFileAgent;
import com.cn21.ecloud.netapi.agent.FamilyDownloadAgent;
import com.cn21.ecloud.netapi.agent.FamilyPlatformService;
import com.cn21.ecloud.netapi.agent.HttpDownloadAgent;
import com.cn21.ecloud.netapi.agent.MultiSourceDownloader;
import com.cn21.ecloud.netapi.address.HttpContext2;
import com.cn21.ecloud.netapi.exception.ECloudResponseException;
import com.cn21.ecloud.netapi.transport.FlowSpeedLimiter;
import com.cn21.ecloud.service.FamilyService2;
import com.cn21.ecloud.service.FlowCounter;
import com.cn21.ecloud.service.SessionHolder;
import com.cn21.ecloud.service.SessionManager;
import com.cn21.ecloud.transfer.db.TransferHandle;
import com.cn21.ecloud.transfer.error.TransferException;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DateUtils;
import com.cn21.ecloud.utils.Md5Utils;
import com.cn21.sdk.family.netapi.Session;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.OutputStream;
import java.util.concurrent.CancellationException;

public final class DownloadTask extends BaseTransferTask {
    /**
     * Static switches shared by all tasks; only the personal-space branch wraps two agents in a
     * MultiSourceDownloader when this is true.
     */
    private static boolean useMultiSource = false;           //是否启用多源下载
    private static int multiSourceCount = 2;                //多源下载并发连接数

    private DownloadContext context;
    private TransferHandle contextSerializer;
    private PlatformSpaceToken transferParams;

    private DownloadAgent downloader;
    private PlatformService2 mPlatformService;

    //记录上次记录的下载字节数，用于统计下载流量
    private long lastReportedBytes = 0;

    /**
     * Restores a saved task: a missing handle throws NotSerializableException and a handle with no
     * stored string throws IOException, before any context is parsed.
     */
    public DownloadTask(TransferHandle serializer, PlatformSpaceToken transferParams) throws IOException {
        contextSerializer = serializer;
        this.transferParams = transferParams;
        if(contextSerializer == null) {
            throw new NotSerializableException("No serializer for this context!");
        }

        String s = contextSerializer.getContextString();
        if(s == null) {
            throw new IOException("No task context found");
        }
        context = new DownloadContext(s);

        // Identity combines file id and destination, so the same file queued for two destinations
        // yields two distinct tasks.
        identity = buildTaskKey(context.getFileId(), context.getDestFilePath());
    }
    public DownloadTask(DownloadContext context, TransferHandle contextSerializer, PlatformSpaceToken transferParams) {
        identity = buildTaskKey(context.getFileId(), context.getDestFilePath());
        this.context = context;
        this.contextSerializer = contextSerializer;
        this.transferParams = transferParams;
    }

    @Override
    public boolean tryStart() throws IOException {
        return super.tryStart();
    }

    @Override
    protected void doExecute() throws CancellationException, ECloudResponseException, IOException {
        // Sessions are checked before any agent is built, so a missing login fails fast without
        // allocating resources to release.
        ApiSession apiSession = SessionHolder.getInstance().getSession();
        if (apiSession == null) {
            throw new ECloudResponseException(9, "Session not available!");
        }

        // 检查family Session是否可用
        if(transferParams.isFamilySpace()) {
            Session session = FamilyService2.getInstance().getSession();
            if(session == null || !session.isAvailable())
                throw new ECloudResponseException(9, "Family Session not available!");
        }

        // 检查corp Session是否可用
        if(transferParams.isCorpSpace() || transferParams.isCoshareSpace()) {
            com.cn21.sdk.corp.netapi.Session session = SessionManager.getInstance().getSession();
            if(session == null || !session.isAvailable())
                throw new ECloudResponseException(9, "Corp Session not available!");
        }

        try {
            //**建立下载上下文**//
            synchronized (this) {
                if (isCancelled()) {
                    throw new CancellationException();
                }

                if (transferParams.isPersonalSpace()) {
                    mPlatformService = ApiFactory.getInstance().createPlatformService(apiSession);
                    downloader = ApiFactory.getInstance().createDownloadAgent(apiSession);
                    // The multi-source wrapper is given two independent agents from the same
                    // session plus the connection count.
                    if (useMultiSource) {
                        DownloadAgent down2 = ApiFactory.getInstance().createDownloadAgent(apiSession);
                        downloader = new MultiSourceDownloader(downloader, down2, multiSourceCount);
                    }
                } else if (transferParams.isFamilySpace()) {
                    Session session = FamilyService2.getInstance().getSession();

                    mPlatformService = new FamilyPlatformService(session);
                    downloader = new FamilyDownloadAgent(session);
                } else if(transferParams.isCorpSpace() || transferParams.isCoshareSpace()) {
                    com.cn21.sdk.corp.netapi.Session session = SessionManager.getInstance().getSession();

                    // The coshare id is copied into transferParams before the agents are built,
                    // and a positive id selects the share-file service.
                    transferParams.coshareId = context.getCorpShareId();
                    if(context.getCorpShareId() > 0) {
                        mPlatformService = new CorpShareFileAgent(session, transferParams);
                    } else {
                        mPlatformService = new CompanyFileAgent(session, transferParams);
                    }
                    downloader = new CorpDownloadAgent(session, transferParams);
                }
            }

            //为上下文设置日志
            mPlatformService.setLogger(getOptions());
            downloader.setLogger(getOptions());
            //**设置统计助手**//
            mPlatformService.setHttpContext(getHttpContext());
            downloader.setHttpContext(getHttpContext());

            //**准备当前下载状态数据**//
            String url;
            long completed;
            long contentLength;
            File tempFile;
            String fileHash;
            Long groupSpaceId = null;
            Long shareId = null;
            long downloadType;
            long fileId;
            String destPath;
            // Locks the context so kill cannot destroy it between the check and reading its
            // fields; mbCancelled records why the task stopped.
            synchronized (context) {
                if (isCancelled() || context.isDestroyed()) {
                    mbCancelled = true;
                    throw new CancellationException();
                }

                //准备临时文件
                context.prepare();

                fileId = context.getFileId();
                completed = context.getTransferredLength();
                contentLength = context.getContentLength();
                destPath = context.getDestFilePath();
                downloadType = context.getDownloadType();
                // Only type 1 passes a shareId and only type 2 a groupSpaceId; every other type
                // passes null for both.
                if (downloadType == 1L) {
                    shareId = context.getShareId();
                } else if (downloadType == 2L) {
                    groupSpaceId = context.getGroupSpaceId();
                }

                tempFile = new File(context.getTempFilePath());
                fileHash = context.getFileHash();

                // The temp file's real size decides where to resume, and a mismatch with the saved
                // count is only logged; for example, a saved 300 KB with a 250 KB file resumes at
                // 250 KB.
                long tempLength = tempFile.length();
                if (tempLength != context.getTransferredLength()) {
                    Logger2.w("Download", "Last downloaded size not match current file length! last=" + context.getTransferredLength() + " current=" + tempLength);
                }
                completed = tempLength;
            }

            //**获取下载地址**//
            Logger2.d(getClass().getSimpleName(), "" + fileId + "");
            url = mPlatformService.getSizedFileDownloadUrl(fileId , downloadType , shareId , groupSpaceId, false, "1");
            // A temp file longer than the content cannot be resumed, so it restarts at 0; the
            // stream below then opens without append and truncates the file.
            if (completed > contentLength) {
                completed = 0;
            }

            // For example, 1000 bytes total with 400 present reads 600; a complete file skips the
            // transfer but is still verified below.
            long readSize = contentLength - completed;
            //**下载文件内容**//
            if (contentLength > 0 && (readSize > 0 || useMultiSource)) {
                //尚未下载完成
                OutputStream tempFileOutputStream = null;
                // The multi-source downloader writes the temp file itself, so no stream is opened
                // and null is passed to download.
                if(downloader instanceof MultiSourceDownloader){
                    ((MultiSourceDownloader)downloader).configure(tempFile, contentLength);
                } else {
                    // Appends when resuming; with completed at 0 the file is truncated.
                    tempFileOutputStream = new FileOutputStream(tempFile, completed != 0);
                }

                try {
                    // A new limiter is attached on every run, so the speed limit covers each
                    // attempt.
                    downloader.setFlowProgressListener(new FlowSpeedLimiter());//Apply speed limit

                    downloader.download(url, completed, readSize, tempFileOutputStream, new ProgressListener());

                    if (tempFileOutputStream != null) {
                        tempFileOutputStream.flush();
                    }
                } finally {
                    if (tempFileOutputStream != null) {
                        tempFileOutputStream.close();
                    }
                }
            }

            // A wrong length deletes the temp file so the next attempt starts from zero instead of
            // resuming corrupt data.
            if (contentLength != tempFile.length()) {
                //文件损坏
                tempFile.delete();
                throw new TransferException(1, "");
            } else {
                //比较hash值
                Logger2.d(getClass().getSimpleName(), "准备计算文件HASH");
                // Compared case-insensitively against the stored hash; a mismatch also discards
                // the temp file.
                if (!(new Md5Utils().getFileMD5String(tempFile).equalsIgnoreCase(fileHash))) {
                    tempFile.delete();
                    throw new TransferException(2, "");
                }

                //将临时文件拿到最终完成文件路径下
                Logger2.d(getClass().getSimpleName(), "移动文件到最终完成文件路径");
                File destFile = new File(destPath);
                // An existing destination is never overwritten; createUniqueFile picks another
                // name and writes it back into the context.
                if (destFile.exists()) {
                    destFile = createUniqueFile(destFile, context);
                }
                destFile.getParentFile().mkdirs();

                // If the rename fails the temp file is kept and an IOException is thrown.
                if (tempFile.renameTo(destFile)) {
                    //重命名成功
                } else {
                    //重命名失败
                    throw new IOException("Failed to move file to dest path!");
                }
            }
        } finally {
            // Released under the task lock and nulled, so a later cancel does not abort agents
            // that were already handed back.
            synchronized (this) {
                if(mPlatformService != null) {
                    releasePlatformService(mPlatformService);
                    mPlatformService = null;
                }
                if(downloader != null) {
                    releaseDownloader(downloader);
                    downloader = null;
                }
            } // end synchronized
        }
    }

    /**
     * Builds the new name from the task name, not the existing file's name, inserting date text
     * before the last dot in the same folder; for example, "a.txt" becomes "a(" + date + ").txt",
     * and a name without a dot gets the suffix at the end.
     */
    private File createUniqueFile(File testF, DownloadContext context) {
        String path = testF.getParent();
        String fileName = context.getTaskName();
        int pos = fileName.lastIndexOf('.');
        String resultFileName;
        if(pos < 0) {
            //没有后缀名
            resultFileName = fileName + "(" + DateUtils.getNowDate("") + ")";
            resultFileName = path + "/" + resultFileName;
        } else {
            //有后缀名
            String nameNoExt = fileName.substring(0, pos);
            String ext = fileName.substring(pos, fileName.length());

            String adjustedName = nameNoExt + "(" + DateUtils.getNowDate("") + ")";

            resultFileName = adjustedName + ext;
            resultFileName = path + "/" + resultFileName;
        }

        context.setDestFilePath(resultFileName);
        return new File(resultFileName);
    }

    /**
     * The first callback only sets the baseline, later ones add the difference; callbacks at 100
     * and 250 add nothing, then 150.
     */
    private void reportBytes(long newReportedBytes) {
        if(lastReportedBytes > 0) {
            long bytes = newReportedBytes - lastReportedBytes;
            FlowCounter.getInstance().addDownloadBytes(bytes);
        }

        lastReportedBytes = newReportedBytes;
    }

    @Override
    public String getName() {
        return context.getTaskName();
    }

    /**
     * Runs once: after super.kill marks the task killed, the temp file and the persisted record
     * are removed.
     */
    @Override
    public void kill() {
        if(!isKilled()) {
            super.kill();

            try {
                context.destroy();
            } catch (IOException e) {
                CommonUtils.logException(e);
            }

            if(contextSerializer != null) {
                contextSerializer.delete();
            }
        }
    }

    public void setName(String name) {
        context.setTaskName(name);
    }

    @Override
    public TransferItem getInfo() {
        return context;
    }

    /**
     * Synchronized with agent setup and release in doExecute, so it sees either the live agents or
     * null.
     */
    @Override
    public synchronized void cancel() {
        super.cancel();

        if(mPlatformService != null) {
            mPlatformService.abortService();
        }
        if(downloader != null) {
            downloader.abortService();
        }
    }

    /**
     * Recurses into a multi-source downloader's delegates; each leaf goes back to the factory or
     * releases itself, then drops its logger and HTTP context.
     */
    private static void releaseDownloader(DownloadAgent downloader) {
        if(downloader instanceof MultiSourceDownloader) {
            DownloadAgent[] agents = ((MultiSourceDownloader) downloader).getDelegates();
            if(agents != null) {
                for(int i=0; i<agents.length; i++) {
                    releaseDownloader(agents[i]);
                }
            }
        } else {
            if(downloader instanceof HttpDownloadAgent) {
                ApiFactory.getInstance().releaseDownloadService(downloader);
            } else if(downloader instanceof FamilyDownloadAgent) {
                ((FamilyDownloadAgent)downloader).release();
            }

            downloader.setLogger((ApiLogger) null);
            downloader.setHttpContext((HttpContext2) null);
        }
    }

    /**
     * Factory-made services are handed back to the factory and family services release themselves;
     * every service then drops its logger and HTTP context.
     */
    private static void releasePlatformService(PlatformService2 service) {
        if(service instanceof CloudApiImpl) {
            ApiFactory.getInstance().releasePlatformService(service);
        } else if(service instanceof FamilyPlatformService) {
            ((FamilyPlatformService)service).release();
        }

        service.setLogger((ApiLogger) null);
        service.setHttpContext((HttpContext2) null);
    }

    /**
     * For example, fileId 42 and "/data/a.txt" give "42|/data/a.txt".
     */
    private static String buildTaskKey(long fileId, String destFilePath) {
        return "" + fileId + "|" + destFilePath;
    }

    /**
     * Called by the agent as bytes arrive; it updates the context and speed meter on every call
     * but saves less often.
     */
    class ProgressListener implements DownloadAgent.DownloadListener2 {
        private long lastNotifiedBytes = 0;
        @Override
        public void onProgress(DownloadAgent agent, long bytesCompleted, long bytesTotal) {
            Logger2.d("Download", "completedBytes = " + bytesCompleted);
            reportBytes(bytesCompleted);
            context.setTransferredLength(bytesCompleted);
            mFlowSpeedCalculator.recordTotalBytes(bytesCompleted);
            // Saves once at least 102400 bytes have passed since the last save, or at completion;
            // with the last save at 0, a call at 60 KB is skipped and one at 110 KB is saved.
            if(bytesCompleted - lastNotifiedBytes >= 100 * 1024 || bytesCompleted == context.getContentLength()) {
                lastNotifiedBytes = bytesCompleted;
                try {
                    contextSerializer.setContextString(context.toJsonString());
                } catch (IOException e) {
                    CommonUtils.logException(e);
                }
            }
            // Completion is judged by the byte count matching contentLength, before the length and
            // hash checks in doExecute run.
            if(bytesCompleted == context.getContentLength()) {
                contextSerializer.setLastState(4);
            }
        }
        @Override
        public void onStart(DownloadAgent agent) {
        }
    }
}
