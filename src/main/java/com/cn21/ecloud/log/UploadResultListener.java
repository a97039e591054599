/*
 * Completes a ReportTask upload. On success it deletes the local log file and raises the upload
 * count for the collector's type, which LogReporter checks against its limit; on failure the file
 * is kept.
 */
package com.cn21.ecloud.log;

import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.diagnostics.LogUploader;
import com.cn21.ecloud.utils.AppPreferences;

import java.io.File;

class UploadResultListener implements LogUploader.ResultListener {
    final LogReporter.ReportTask reportTask;
    final  File logFile;

    UploadResultListener(LogReporter.ReportTask reportTask, File logFile) {
        this.reportTask = reportTask;
        this.logFile = logFile;
    }

    @Override
    public void onResult(boolean success) {
        if(success) {
            logFile.delete();//删除文件
            AppPreferences.incrementLogReportCount(ApplicationEx.app, reportTask.collector.getType());//增加次数
        }
    }
}
