/*
 * Uploads collected API logs in the background and stops uploading a log type once five successful
 * uploads are counted. report closes the collector and, unless the limit is reached, schedules a
 * ReportTask two seconds later. The task writes the log to a text file in the log folder, empties
 * the collector and hands the file to LogUploader with a zip name. UploadResultListener deletes
 * the file and raises the per-type count on success, and that count is what the limit reads.
 */
package com.cn21.ecloud.log;

import com.cn21.base.util.common.Logger2;
import com.cn21.base.concurrent.ThreadPools;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.diagnostics.LogUploader;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.DateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 日志自动上报操作
 *
 */
public class LogReporter {

    private static final Object lock = new Object();
    private static LogReporter instance;

    /**
     * One worker thread, so report tasks run one after another.
     */
    private ScheduledExecutorService scheduler = ThreadPools.newScheduledThreadPool(1, "logReporter");

    /**
     * 是否达到上传次数限制
     */
    private boolean reachedUploadLimit(int type) {
        final long num = AppPreferences.getLogReportCount(ApplicationEx.app, type);
        return num >= 5L;
    }

    /**
     * Joins TELEANDROID, the client version, the user name, a type label and the current time with
     * underscores and adds .zip. Types 1, 2 and 3 become upload, download and video; any other
     * type, such as 7, stays as its number.
     */
    private String buildZipName(int logType) {
        String tl = logType + "";
        switch (logType) {
            case 1:
                tl = "upload";
                break;
            case 2:
                tl = "download";
                break;
            case 3:
                tl = "video";
                break;
            default:
                break;
        }
        String zipName = new StringBuffer()
                .append("TELEANDROID").append("_")
                .append(AppConfig2.CLIENT_VERSION).append("_")
                .append("").append(AppPreferences.getUserName(ApplicationEx.app)).append("_")
                .append(tl).append("_")
                .append(DateUtils.getNowDate("yyyy-MM-dd HH-mm-ss")).append(".zip")
                .toString();
        return zipName;
    }

    public static LogReporter getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new LogReporter();
            }
        }
        return instance;
    }

    public void report(ApiLogger collector) {
        if(collector != null) {
            // Closing first makes later write calls be ignored, so the log is frozen before it is
            // queued.
            collector.close();
            if(reachedUploadLimit(collector.getType())) {
                collector.clean();
                Logger2.d("LogReporter", "达到上报次数，忽略");
            } else {
                scheduler.schedule(new ReportTask(collector), 2000, TimeUnit.MILLISECONDS);
            }
        }
    }

    class ReportTask implements Runnable {
        ApiLogger collector;

        public ReportTask(ApiLogger collector) {
            this.collector = collector;
        }

        @Override
        public void run() {
            if(collector != null) {
                // Checked again because uploads that finished during the two-second delay may have
                // raised the count.
                if(reachedUploadLimit(collector.getType())) {
                    collector.clean();
                } else {
                    Logger2.d("LogReporter", "写入文件");
                    String folder = StorageManager2.getInstance().getLogPath();
                    String fileName = folder + "auto_report_" + collector.getType() + "_" + System.currentTimeMillis()+".txt";
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(fileName);
                        collector.writeTo(fos);
                    } catch (Exception e) {
                        CommonUtils.logException(e);
                    }finally {
                        CommonUtils.closeQuietly(fos);
                        // Emptied in finally so the buffer is released even when writing fails. If
                        // the file was not created, nothing is uploaded below.
                        collector.clean();
                    }
                    File logFile = new File(fileName);
                    if(logFile.exists()) {
                        Logger2.d("LogReporter", "开始上传");
                        ArrayList<File> files = new ArrayList<File>(2);
                        files.add(logFile);
                        LogUploader uploader = new LogUploader(ApplicationEx.app, new UploadResultListener(this, logFile));
                        uploader.upload(files, buildZipName(collector.getType()));
                    }
                }
            }
        }
    }
}
