/*
 * Delivers a local copy of a cloud file through a callback. If the file already exists in
 * saveFolder, the callback fires at once. Otherwise, when the network is available, a
 * FileDownloadTask downloads it on the activity's main executor and is registered with the
 * activity for automatic cancellation. With no network it shows a toast and the callback is never
 * called.
 */
package com.cn21.ecloud.utils;

import android.widget.Toast;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.BaseActivity;

/**
 * 用于文件下载的辅助类
 *
 */
public class FileFetcher {

    public static FileFetcher create() {
        return new FileFetcher();
    }

    public void fetchFile(BaseActivity activity, File targetFile, String saveFolder, FileCallback callback) {

        // The name must resolve inside saveFolder before an existing copy is looked for; a name
        // that fails this check is never treated as cached and goes to the download, which rejects
        // it too.
        boolean fileExists = isInsideFolder(saveFolder, targetFile.name)
                && FileUtils2.isFileExists(saveFolder + targetFile.name);
        if (fileExists) {
            callback.onFileReady(saveFolder + targetFile.name);
        } else {
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                Toast.makeText(activity, "网络错误", Toast.LENGTH_SHORT).show();
                return;
            }

            BaseAsyncTask<Object, Void, String> task = new FileDownloadTask(this, activity, activity, saveFolder, callback);

            task.executeOn(activity.getMainExecutor(), targetFile);
            activity.autoCancel(task);
        }
    }

    private static boolean isInsideFolder(String folder, String name) {
        try {
            String base = new java.io.File(folder).getCanonicalPath();
            String prefix = base.endsWith(java.io.File.separator) ? base : base + java.io.File.separator;
            // Canonical paths are compared with a trailing separator on the base, so ../ segments
            // are resolved before the check, and any IOException counts as outside.
            return new java.io.File(folder + name).getCanonicalPath().startsWith(prefix);
        } catch (java.io.IOException e) {
            return false;
        }
    }

    public interface FileCallback {
        void onFileReady(String path);
    }
}
