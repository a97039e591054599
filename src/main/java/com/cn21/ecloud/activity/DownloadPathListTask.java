/*
 * Lists one folder's children for the download-path picker on a background thread, showing a
 * loading dialog meanwhile. onPreExecute creates that dialog once and reuses it. doInBackground
 * takes the folder path as its first parameter, sets the activity's targetPath as the
 * back-navigation target, and returns the children with the current download folder moved to the
 * front. onPostExecute hides the dialog and hands the list to onFilesLoaded, unless the activity
 * is finishing.
 */
package com.cn21.ecloud.activity;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.FileArrayUtils;

import java.io.File;
import java.util.ArrayList;

class DownloadPathListTask extends BaseAsyncTask {
    final SetDownloadPathActivity activity;
    LoadingDialog indicator = null;

    DownloadPathListTask(SetDownloadPathActivity setDownloadPathActivity, BaseActivity baseActivity) {
        super(baseActivity);
        this.activity = setDownloadPathActivity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return loadFiles((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showFiles((ArrayList) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (this.indicator == null) {
            this.indicator = new LoadingDialog(this.activity);
        }
        this.indicator.show();
    }

    protected ArrayList<File> loadFiles(String... params) {
        String folderPath = params[0];
        ArrayList files = new ArrayList();
        ArrayList sortedFiles = new ArrayList();
        File file = new File(folderPath);
        // At the root there is nowhere to go up, so targetPath is emptied; the back button then
        // closes the screen instead of navigating.
        if (this.activity.rootPath.equals(folderPath)) {
            this.activity.targetPath = "";
        } else {
            this.activity.targetPath = file.getParent();
        }
        File[] listFiles = file.listFiles();
        // listFiles returns null for a non-directory or an unreadable path, which leaves the list
        // empty.
        if (listFiles != null) {
            files.addAll(FileArrayUtils.toList(listFiles));
        }
        // The current download folder is listed first
        for (int i = 0; i < files.size(); i++) {
            if (((File) files.get(i)).getPath().equals(StorageManager2.getInstance().getDownloadPath())) {
                sortedFiles.add(0, files.get(i));
            } else {
                sortedFiles.add(files.get(i));
            }
        }
        return sortedFiles;
    }

    protected void showFiles(ArrayList<File> files) {
        super.onPostExecute(files);
        if (!this.activity.isFinishing()) {
            if (this.indicator != null && this.indicator.isShowing()) {
                this.indicator.dismiss();
            }
            this.activity.onFilesLoaded(files);
        }
    }
}
