/*
 * Downloads one cloud file into a local folder behind a cancellable loading dialog. onPreExecute
 * shows the dialog. doInBackground runs runDownload, which asks the platform service for a
 * download URL and streams the file through the main service. onPostExecute dismisses the dialog
 * and either hands the saved path to the callback or shows an error toast. Cancelling the dialog
 * cancels the task through DownloadCancelListener.
 */
package com.cn21.ecloud.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;

import java.io.FileOutputStream;
import java.io.IOException;

class FileDownloadTask extends BaseAsyncTask {
    final FileFetcher owner;
    final BaseActivity activity;
    final FileFetcher.FileCallback callback;
    private LoadingDialog progressDialog;
    final String savePath;

    /**
     * act goes to the base task, while dlgAct is used for the dialog, the toast and the finishing
     * check; FileFetcher passes the same activity for both.
     */
    FileDownloadTask(FileFetcher fx, BaseActivity act, BaseActivity dlgAct, String saveDir, FileFetcher.FileCallback cb) {
        super(act);
        this.owner = fx;
        this.activity = dlgAct;
        this.savePath = saveDir;
        this.callback = cb;
    }

    private String downloadFile(File file) throws Exception {
        initDefaultPlatformService();
        String url = mPlatformService.getFileDownloadUrl(file.id);

        // An empty URL returns null without creating the folder or a file.
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        java.io.File targetDir = new java.io.File(savePath);
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }
        java.io.File targetFile = new java.io.File(targetDir, file.name);
        // The canonical path check rejects names such as ../x that would resolve outside savePath.
        // The exception makes runDownload log and return null.
        if (!isInsideDir(targetDir, targetFile)) {
            throw new IOException("Invalid file name: " + file.name);
        }
        FileOutputStream output =
                new FileOutputStream(targetFile);
        initMainService();
        mainService.download(url, 0L, 0L, output, new EmptyDownloadListener(this));
        // The returned path is plain concatenation, so savePath must end with a separator to name
        // the same file as targetFile.
        return savePath + file.name;
    }

    private static boolean isInsideDir(java.io.File dir, java.io.File file) throws IOException {
        String base = dir.getCanonicalPath();
        // The trailing separator stops a sibling such as /data/ab from passing as inside /data/a.
        String prefix = base.endsWith(java.io.File.separator) ? base : base + java.io.File.separator;
        return file.getCanonicalPath().startsWith(prefix);
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return runDownload(params);
    }

    protected String runDownload(Object... paramArgs) {
        // The first execute argument must be the cloud File bean; FileFetcher passes exactly one.
        File arg = (File) paramArgs[0];
        try {
            return downloadFile(arg);
        } catch (Exception e) {
            CommonUtils.logException(e);
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new LoadingDialog(activity);
        progressDialog.setMessage("正在加载文件...");
        progressDialog.setOnCancelListener(new DownloadCancelListener(this));
        progressDialog.show();
    }

    protected void onTaskCancelled(String value) {
        super.onCancelled(value);
    }

    protected void onDownloadFinished(String path) {
        // Once the activity is finishing, all UI work is skipped, including the dialog dismiss and
        // the callback.
        if (!activity.isFinishing()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // A null path covers an empty URL, a rejected name and any exception during the
            // download.
            if (path != null) {
                callback.onFileReady(path);
            } else {
                Toast.makeText(activity, "加载错误，请重试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onCancelled(Object result) {
        onTaskCancelled((String) result);
    }

    @Override
    protected void onPostExecute(Object result) {
        onDownloadFinished((String) result);
    }
}
