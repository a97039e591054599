package com.cn21.ecloud.activity;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.service.StorageManager2;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.FileArrayUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists one folder for the download-path picker and hands the files to the activity.
 */
class DownloadPathListTask extends BaseAsyncTask {
    final SetDownloadPathActivity activity;
    LoadingDialog indicator = null;

    DownloadPathListTask(SetDownloadPathActivity setDownloadPathActivity, BaseActivity baseActivity) {
        super(baseActivity);
        this.activity = setDownloadPathActivity;
    }

    @Override
    protected Object doInBackground(Object... objArr) {
        return loadFiles((String[]) objArr);
    }

    @Override
    protected void onPostExecute(Object obj) {
        showFiles((ArrayList) obj);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (this.indicator == null) {
            this.indicator = new LoadingDialog(this.activity);
        }
        this.indicator.show();
    }

    protected ArrayList<File> loadFiles(String... strArr) {
        // The first argument is the folder path to list.
        String str = strArr[0];
        ArrayList arrayList2 = new ArrayList();
        ArrayList arrayList3 = new ArrayList();
        File file = new File(str);
        // At the root the parent is set to empty, which the back button reads as "close screen".
        if (this.activity.rootPath.equals(str)) {
            this.activity.targetPath = "";
        } else {
            this.activity.targetPath = file.getParent();
        }
        // listFiles returns null for an unreadable path or a non-folder; that case yields an empty
        // list.
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            arrayList2.addAll(FileArrayUtils.toList(listFiles));
        }
        // The current download folder is listed first
        for (int i = 0; i < arrayList2.size(); i++) {
            // If several entries matched they would each be moved to the front, the last match
            // ending first.
            if (((File) arrayList2.get(i)).getPath().equals(StorageManager2.getInstance().getDownloadPath())) {
                arrayList3.add(0, arrayList2.get(i));
            } else {
                arrayList3.add(arrayList2.get(i));
            }
        }
        return arrayList3;
    }

    protected void showFiles(ArrayList<File> arrayList) {
        super.onPostExecute(arrayList);
        // Skips dismissing and delivering results when the activity is already closing, avoiding
        // updates to a dead window.
        if (!this.activity.isFinishing()) {
            if (this.indicator != null && this.indicator.isShowing()) {
                this.indicator.dismiss();
            }
            this.activity.onFilesLoaded(arrayList);
        }
    }
}
