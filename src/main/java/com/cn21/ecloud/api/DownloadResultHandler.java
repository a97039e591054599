/*
 * Takes the repeats found by DownloadManager's filter step, tells the user about them, and starts
 * the adding step for the files that remain, using the arguments captured from addDownloadTask.
 */
package com.cn21.ecloud.api;

import android.widget.Toast;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.netapi.PlatformSpaceToken;

import java.util.List;

class DownloadResultHandler implements DownloadManager.FilterCallback {
    final DownloadManager downloader;
    final List fileList;
    final BaseActivity activity;
    final String savePath;
    final PlatformSpaceToken space;
    final DownloadManager.DownloadResultCallback callback;
    final boolean autoStart;

    DownloadResultHandler(DownloadManager downloader, List fileList, BaseActivity activity,
            String savePath, PlatformSpaceToken space, DownloadManager.DownloadResultCallback callback,
            boolean autoStart) {
        this.downloader = downloader;
        this.fileList = fileList;
        this.activity = activity;
        this.savePath = savePath;
        this.space = space;
        this.callback = callback;
        this.autoStart = autoStart;
    }

    @Override
    public void onFilterDone(List<File> repeatFiles) {
        // The size is read before removeAll, so it reflects the original list. With 3 files and 1
        // repeat, the partial-repeat notice shows; a single file that is a repeat shows the
        // already-downloaded notice.
        if (fileList.size() > 1 && repeatFiles.size() > 0) {
            Toast.makeText(ApplicationEx.app, "部分文件重复下载，请在已下载列表查看", Toast.LENGTH_SHORT).show();
        } else if (repeatFiles.size() > 0) {
            Toast.makeText(ApplicationEx.app, "已下载过该文件", Toast.LENGTH_SHORT).show();
        }

        // Removes from the same list object addDownloadTask received. If every file was a repeat,
        // nothing more happens and the result callback is not called.
        fileList.removeAll(repeatFiles);
        if (fileList.size() > 0) {
            DownloadManager.AddDownloadTask task = downloader.new AddDownloadTask(activity, fileList, savePath, space, callback, autoStart);
            task.executeOn(activity.getJITExcutor(), new Void[]{});
            activity.autoCancel(task);
        }
    }
}
