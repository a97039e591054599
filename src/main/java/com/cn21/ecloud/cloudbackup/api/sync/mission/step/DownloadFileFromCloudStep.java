/*
 * Downloads one cloud file by id into a local folder. It asks the core service for a download URL,
 * streams that URL through the download service into localFolderPath/filename, and reports
 * progress through the inner observer. The target path is checked to stay inside the folder before
 * any file is opened. When a fileType is given, the finished file's MD5 is recorded through
 * SimpleDbHelper.
 */
package com.cn21.ecloud.cloudbackup.api.sync.mission.step;

import android.text.TextUtils;

import com.cn21.ecloud.cloudbackup.api.environment.ApiEnvironment;
import com.cn21.ecloud.cloudbackup.api.sync.mission.NetworkStep;
import com.cn21.ecloud.cloudbackup.api.sync.mission.StepResult;
import com.cn21.ecloud.cloudbackup.api.util.FileUtils;
import com.cn21.ecloud.cloudbackup.api.util.HashUtils;
import com.cn21.ecloud.cloudbackup.api.util.SimpleDbHelper;
import com.cn21.sdk.ecloud.netapi.DownloadService;
import com.cn21.sdk.ecloud.netapi.PlatformService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 从云端下载文件
 *
 */
public class DownloadFileFromCloudStep extends NetworkStep {
    private static final long serialVersionUID = 1L;

    private long cloudFileId;
    private String localFolderPath;
    private String filename;
    /**
     * Optional; when it is null or empty, no hash record is written after the download.
     */
    private String fileType = null;

    public DownloadFileFromCloudStep(long cloudFileId, String localFolderPath,
                                     String filename) {
        this.cloudFileId = cloudFileId;
        this.localFolderPath = localFolderPath;
        this.filename = filename;
    }

    public DownloadFileFromCloudStep(long cloudFileId, String localFolderPath,
                                     String filename, String fileType) {
        this.cloudFileId = cloudFileId;
        this.localFolderPath = localFolderPath;
        this.filename = filename;
        this.fileType = fileType;
    }

    @Override
    protected StepResult doStep() throws Exception {
        PlatformService cloudCoreService = ApiEnvironment.getCloudCoreService();
        String downloadUrl = cloudCoreService.getFileDownloadUrl(cloudFileId);
        StepResult result;
        // An empty or null URL gives a failed result, and no local folder or file is touched.
        if (!TextUtils.isEmpty(downloadUrl)) {
            DownloadService cloudDownloadService = ApiEnvironment.getCloudDownloadService();
            File file = new File(localFolderPath);
            if (!file.exists()) {
                // If the folder cannot be created, opening the FileOutputStream below throws and
                // the step fails with that exception.
                file.mkdirs();
            }
            if (!localFolderPath.endsWith("/")) {
                // Written back to the field, and the endsWith test keeps a rerun from adding a
                // second slash.
                localFolderPath += "/";
            }
            String localFilePath = localFolderPath + filename;
            File localFile = new File(localFilePath);
            // Rejects file names that resolve outside the folder. Example: folder /sdcard/a with
            // filename ../b.txt resolves to /sdcard/b.txt, which does not start with /sdcard/a/,
            // so the step fails before any file is created.
            if (!isInsideFolder(file, localFile)) {
                return new StepResult(false, "文件路径无效");
            }
            FileOutputStream fos = new FileOutputStream(localFilePath);
            try {
                cloudDownloadService.download(downloadUrl, 0, 0, fos,
                        new MyDownloadObserver());
                // Forces the written bytes to storage before the file is hashed and the stream is
                // closed.
                fos.getFD().sync();

                if (!TextUtils.isEmpty(fileType)) {
                    // The hex MD5 is stored together with the file's name and absolute path.
                    byte[] hash = HashUtils.getMd5Hash(localFile);
                    String md5Str = HashUtils.toHexString(hash);
                    SimpleDbHelper.getInstance().add(localFile.getName(),
                            "2",localFile.getAbsolutePath(), md5Str);
                }

            } finally {
                // Runs on success or exception, so the stream is closed even when the download
                // throws.
                FileUtils.closeQuietly(fos);
            }
            result = new StepResult(true, "从云端下载文件成功");
        } else {
            result = new StepResult(false, "无法获取文件下载Url");
        }
        return result;
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The separator appended to
     * the base stops a sibling such as /sdcard/ab from passing as inside /sdcard/a.
     */
    private static boolean isInsideFolder(File folder, File target) throws IOException {
        String base = folder.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return target.getCanonicalPath().startsWith(base);
    }

    /**
     * Keeps the previous progress sample as its own state and writes speed and completed size into
     * the enclosing step's stepStatus; doStep creates a new one for each download.
     */
    class MyDownloadObserver implements DownloadService.DownloadObserver {
        long lastCompletedBytes = 0;
        long lastTimeStamp = System.currentTimeMillis();

        @Override
        public void onConnected(DownloadService downloadService) {

        }

        @Override
        public void onProgress(DownloadService downloadService,
                               long completedBytes, long totalBytes) {
            long now = System.currentTimeMillis();
            // Samples at most once per 10 ms. Speed is in bytes per second: 50,000 new bytes over
            // 20 ms gives 50,000 / 0.02 = 2,500,000.
            if (now - lastTimeStamp > 10 && lastTimeStamp > 0) { //每10毫秒更新一次
                double speed = (float) (completedBytes - lastCompletedBytes) * 1f
                        / ((now - lastTimeStamp) / 1000f);
                // A negative delta, where completedBytes fell below the last sample, is clamped to
                // zero.
                stepStatus.setSpeed(speed >= 0 ? (float) speed : 0f);
                stepStatus.setCompletedSize(completedBytes);

                lastCompletedBytes = completedBytes;
                lastTimeStamp = now;
            }
        }

    }
}
