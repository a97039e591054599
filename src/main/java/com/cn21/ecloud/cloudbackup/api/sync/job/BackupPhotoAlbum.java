/*
 * Scans the user's chosen photo album folders on a background QueryLocalThread and uploads
 * matching files while the scan is still running. The scan thread adds paths to a thread-safe
 * buffer. Each call to afterStepDone first turns that buffer into upload steps at the front of the
 * step queue. Completed uploads update counts, progress and messages. When the queue runs dry, a
 * short wait step is queued to poll the scan thread until it finishes. Completion is then
 * finalised once by onBackupCompleted, which marks success, reports the upload count and closes
 * the database that prepareNewJob opened.
 */
package com.cn21.ecloud.cloudbackup.api.sync.job;

import android.content.SharedPreferences;

import com.cn21.ecloud.cloudbackup.api.environment.ApiConstants;
import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.report.ReportHelper;
import com.cn21.ecloud.cloudbackup.api.report.SubEvent;
import com.cn21.ecloud.cloudbackup.api.setting.Settings;
import com.cn21.ecloud.cloudbackup.api.sync.auto.AutoSyncService;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.UploadPhotoFileToCloudStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.step.image.WaitLocalThreadStep;
import com.cn21.ecloud.cloudbackup.api.util.FileUtils;
import com.cn21.ecloud.cloudbackup.api.util.SimpleDbHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class BackupPhotoAlbum extends AbstractJob {

/**
 * Runs the directory scan off the step thread; mCompleted is the signal the wait steps poll, and
 * mStopped is set by pause() to cut the scan short.
 */
class QueryLocalThread extends Thread {
    private ArrayList<String> mPaths;
    private boolean mCompleted = false;
    private boolean mStopped = false;

    public QueryLocalThread(ArrayList<String> paths) {
        mPaths = paths;
    }

    /**
     * Looks at direct children only; subdirectories are not descended into.
     */
    private void queryLocalPath(String path) {
        File imageDir = new File(path);
        // A missing album path is created here, so it just yields an empty listing rather than
        // being skipped.
        if (imageDir.isDirectory() || imageDir.mkdirs()) {
            File[] localFiles = imageDir.listFiles();
            if (localFiles != null) {
                // When isNewDb("1") reports true, no backed-up lookup is done and every file with
                // a matching extension is queued.
                boolean isNeedFilter = SimpleDbHelper.getInstance().isNewDb("1")? false:true;
                ArrayList<String> extensionFilter = new ArrayList<String>();
                // The allowed extension list is rebuilt for every directory: photo extensions
                // always, plus video extensions only while the video backup setting is on.
                for (String extensionName: ApiConstants.DEFAULT_PHOTO_EXTENSIONS) {
                    extensionFilter.add(extensionName);
                }
                if (Settings.getBackupVedioSetting()) {
                    for (String extensionName: ApiConstants.DEFAULT_VEDIO_EXTENSIONS) {
                        extensionFilter.add(extensionName);
                    }
                }

                for (File photoFile : localFiles) {
                    if (photoFile != null && photoFile.isFile()) {
                        String extensionName = FileUtils.getFileExtensionName(photoFile.getName());
                        if (!extensionFilter.contains(extensionName)) {
                            continue;
                        }
                        if (isNeedFilter) {
                            int isExistInDb = SimpleDbHelper.getInstance().isFileBacked(photoFile.getAbsolutePath(), null);
                            // 2 表示文件不安全
                            if (isExistInDb == 2) {
                                addInsecureFileCount(1);
                            }

                            // Any positive result means the file is not uploaded; a value of 2 is
                            // also counted as insecure just above.
                            if (isExistInDb > 0) {
                                continue;
                            }
                        }

                        addUploadFile(photoFile.getAbsolutePath());
                    }

                    // The stop flag is checked after each entry, so a pause ends the scan within
                    // one file.
                    if (mStopped) {
                        break;
                    }
                }
            }
        }
    }

    public boolean isCompleted() {
        return mCompleted;
    }

    @Override
    public void run() {
        if (mPaths != null) {
            for (String f : mPaths) {
                queryLocalPath(f);
                if (mStopped) {
                    break;
                }
            }
        }
        
        // Handles the case where every upload already finished before the scan ended; for example,
        // with 5 queued, 4 uploaded and 1 failed, 4 + 1 == 5 triggers completion here. A zero
        // uploadCount is left to the wait step.
        if (BackupPhotoAlbum.this.uploadCount > 0 && BackupPhotoAlbum.this.uploaded + BackupPhotoAlbum.this.failed == BackupPhotoAlbum.this.uploadCount) {
            BackupPhotoAlbum.this.onBackupCompleted();
        }
        // Set last, so a wait step seeing true knows no more paths will be buffered.
        mCompleted = true;
    }

    public void setStop() {
        mStopped = true;
    }
}
    private static final Logger LOGGER = LoggerFactory.getLogger();

    private final static int ID_GET_LOCAL_FILES = 1;
    private final static int ID_UPLOAD_FILES = 4;
    private final static int ID_WAIT_GET_LOCAL_THREAD = 5;

    /**
     * Transient fields are excluded from the job's serialized form.
     */
    private transient QueryLocalThread mLocalThread;
    /**
     * Guards onBackupCompleted so it runs once even though both the scan thread and the step
     * thread can call it.
     */
    private transient boolean mBackupCompletedHandled = false;

    int remoteCount = 0;
    int uploadCount = 0;
    int uploaded = 0;
    int localCount = 0;
    int failed = 0;
    private boolean mOnlyGetCount = false;

    HashMap<String, String> localFileHashMap = new HashMap<String, String>();

    /**
     * A copy-on-write list lets the scan thread add paths while the step thread copies and removes
     * them.
     */
    private transient List<String> mUploadTaskBuffer;


    public BackupPhotoAlbum(String jobName, boolean onlyGetCount) {
        super(jobName);
        this.mOnlyGetCount = onlyGetCount;

        mUploadTaskBuffer = new CopyOnWriteArrayList<String>();
    }

    /**
     * Keeps the job status count and the static AutoSyncService counter equal; prepareNewJob
     * resets the static one to 0.
     */
    private void addInsecureFileCount (int delta) {
        int now = jobStatus.getInsecureFileCount() + delta;
        jobStatus.setInsecureFileCount(now);
        AutoSyncService.backupImageInsecureCount = now;
    }

    /**
     * Local and need-upload counts both track the number of files queued so far, which grows as
     * the scan proceeds.
     */
    private void addUploadFile(String path) {
        uploadCount ++;
        jobStatus.setLocalCount(uploadCount);
        jobStatus.setNeedUploadCount(uploadCount);

        // In count-only mode no path is buffered, so no upload step is ever created; the job
        // finishes through the wait-step polling instead.
        if (!mOnlyGetCount) {
            mUploadTaskBuffer.add(path);
        }
    }

    /**
     * Takes a snapshot and removes exactly those entries, so paths the scan thread adds after the
     * copy stay in the buffer for the next call. Using addFirst puts the uploads ahead of any
     * queued wait step, with the last snapshot path run first.
     */
    private void consumeUploadTaskBuffer() {
        if (!mUploadTaskBuffer.isEmpty()) {
            List<String> l = new ArrayList<String>();
            l.addAll(mUploadTaskBuffer);
            for (String taken : l) {
                mUploadTaskBuffer.remove(taken);
            }

            for (String filePath : l) {
                UploadPhotoFileToCloudStep step = new UploadPhotoFileToCloudStep(0L, filePath, "1");
                step.setId(ID_UPLOAD_FILES);
                incompletedSteps.addFirst(step);
            }
        }
    }

    /**
     * synchronized together with the flag makes the scan thread and the step thread race safely to
     * a single completion.
     */
    private synchronized void onBackupCompleted() {
        if (mBackupCompletedHandled) {
            return;
        }
        mBackupCompletedHandled = true;
        jobStatus.markSuccess();

        if (uploaded > 0) {
            ReportHelper.reportAction(SubEvent.Action.BackupImage, uploaded);
        }
        // Closes the database opened in prepareNewJob; the scan must be finished by now, since
        // both callers require it.
        SimpleDbHelper.getInstance().close();
    }

    /**
     * Overwrites the stored time after every successful upload, at minute precision; commit()
     * writes synchronously.
     */
    private void saveLastBackupTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String completeTime = sdf.format(new Date());
        SharedPreferences sp = ApiEnvironment.getSharedPreferences();
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("lastImagesBackupTime", completeTime);
        edit.commit();
    }
    @Override
    protected void afterStepDone(StepResult stepResult) {
        // Must run before the switch so that any newly scanned files are queued before the
        // queue-empty checks below.
        consumeUploadTaskBuffer();

        int stepId = currentStep.getId();

        switch (stepId) {
            case ID_GET_LOCAL_FILES:
                jobStatus.setMessage("正在索引本地文件...");
                if (stepResult.isSuccess()) {
                    // Merges each indexing result; upload steps are built only once the queue is
                    // empty, from all collected keys.
                    localFileHashMap.putAll((HashMap<String, String>)stepResult.getData("data_local_hash"));
                    Integer insecureCount = (Integer) stepResult.getData("data_insecure_file");
                    if (null != insecureCount) {
                        addInsecureFileCount(insecureCount);
                    }
                }

                if (incompletedSteps.isEmpty()) {
                    jobStatus.setProgress(3);

                    jobStatus.setProgress(10);

                    //上传文件列表
                    List<String> needUploadList = new ArrayList<String>(localFileHashMap.keySet());
                    // These counts are overwritten with the map size here, instead of being
                    // incremented per file as addUploadFile does.
                    uploadCount = needUploadList.size();
                    localCount = needUploadList.size();
                    jobStatus.setLocalCount(localCount);

                    if (needUploadList != null) {
                        jobStatus.setNeedUploadCount(needUploadList.size());
                    }
                    for (String filePath : needUploadList) {
                        UploadPhotoFileToCloudStep uploadFileStep = new UploadPhotoFileToCloudStep(-1L, filePath, "1");
                        uploadFileStep.setId(ID_UPLOAD_FILES);
                        incompletedSteps.addFirst(uploadFileStep);
                    }

                    // With nothing to upload, the job is marked successful at once, which also
                    // forces progress to 100.
                    if (needUploadList.size() == 0) {
                        jobStatus.markSuccess();
                    }
                    jobStatus.setMessage("正在上传 （0/" + uploadCount + "）");
                }
                break;

            case ID_UPLOAD_FILES:
                if (stepResult.isSuccess()) {
                    uploaded ++;
                    jobStatus.setRemoteCount(jobStatus.getRemoteCount() + 1);
                    if (stepResult.getData("data_insecure") != null) {
                        addInsecureFileCount(1);
                    }

                    saveLastBackupTime();
                } else {
                    failed ++;
                }

                // Splits the remaining progress evenly over the files left, counting this one. For
                // example, with progress 10, uploadCount 10, uploaded 1 and failed 0: (100 - 10) /
                // (10 - 1 - 0 + 1) + 10 = 90 / 10 + 10 = 19. Integer division rounds each step
                // down.
                int progress = (100 - jobStatus.getProgress()) / (uploadCount - uploaded - failed + 1) + jobStatus.getProgress();

                jobStatus.setUploadSuccessCount(uploaded);
                jobStatus.setProgress(progress);
                jobStatus.setMessage("正在上传 （" + uploaded + "/" + uploadCount + "）");
                //每个文件上传任务响应完成后调用一次
                ReportHelper.reportActionPerFile(SubEvent.Action.BackupImage);

                // An empty queue with the scan still running means more files may come, so a 100
                // ms wait step keeps the job alive.
                if (incompletedSteps.isEmpty()) {
                    if (mLocalThread.isCompleted()) {
                        onBackupCompleted();
                    } else {
                        WaitLocalThreadStep waitLocalThreadStep = new WaitLocalThreadStep(100L);
                        waitLocalThreadStep.setId(ID_WAIT_GET_LOCAL_THREAD);
                        incompletedSteps.add(waitLocalThreadStep);
                    }
                }
                break;
            case ID_WAIT_GET_LOCAL_THREAD:
                // If the consume call above just queued uploads, nothing is re-queued here; the
                // upload branch takes over polling when those finish.
                if (mLocalThread != null && incompletedSteps.isEmpty()) {
                    if (mLocalThread.isCompleted()) {
                        onBackupCompleted();
                    } else {
                        WaitLocalThreadStep waitLocalThreadStep = new WaitLocalThreadStep(100L);
                        waitLocalThreadStep.setId(ID_WAIT_GET_LOCAL_THREAD);
                        incompletedSteps.add(waitLocalThreadStep);
                    }
                }
            default:
                break;
        }
    }

    @Override
    public void pause() {
        // Stops the scan before pausing the step queue, so no more paths are buffered while
        // paused.
        if (mLocalThread != null && !mLocalThread.isCompleted()) {
            mLocalThread.setStop();
        }
        super.pause();
    }

    @Override
    protected void prepareNewJob() {
        // Resets per-run state so that completion can fire again for this new run.
        incompletedSteps.clear();
        mBackupCompletedHandled = false;
        AutoSyncService.backupImageInsecureCount = 0;


        // 相册文件路径为用户设置的文件路径

        SimpleDbHelper.getInstance().open(ApiEnvironment.getAppContext());

        ArrayList<String> paeths = Settings.getPhotoAlbumSetting();

        mLocalThread = new QueryLocalThread(paeths);

        mLocalThread.start();

        // This first wait step starts the polling chain that consumes buffered paths until the
        // scan completes.
        WaitLocalThreadStep waitLocalThreadStep = new WaitLocalThreadStep(200L);
        waitLocalThreadStep.setId(ID_WAIT_GET_LOCAL_THREAD);
        incompletedSteps.add(waitLocalThreadStep);
    }

}
