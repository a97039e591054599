/*
 * Lists the entries of one directory in the background for FilePathActivity. onPreExecute shows a
 * loading dialog. doInBackground reads the path passed as the first argument, records that path's
 * parent as the activity's backPath, and returns the entries. onPostExecute then hides the dialog,
 * hands the list to the activity for filtering and refreshes the activity's views.
 */
package com.cn21.ecloud.activity;

import android.annotation.SuppressLint;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.FileArrayUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class FilePathListTask extends BaseAsyncTask {
    LoadingDialog indicator;
    final FilePathActivity activity;

    FilePathListTask(FilePathActivity activity, BaseActivity baseActivity) {
        super(baseActivity);
        this.activity = activity;
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    @SuppressLint({"NewApi"})
    protected Object doInBackground(Object[] params) {
        // The argument array must be a real String[] at runtime; an Object[] holding strings would
        // throw ClassCastException here.
        return loadFileList((String[]) params);
    }

    @SuppressLint({"NewApi"})
    protected List<File> loadFileList(String... params) {
        List<File> files = new ArrayList<>();
        File file = new File(params[0]);
        // getParent() returns null for a root path, so backPath becomes null there.
        this.activity.backPath = file.getParent();
        File[] listFiles = file.listFiles();
        // listFiles() returns null when the path is not a directory or cannot be read, and the
        // task then returns an empty list.
        if (listFiles != null) {
            files.addAll(FileArrayUtils.toList(listFiles));
        }
        return files;
    }

    @Override
    protected void onPostExecute(Object result) {
        onPostExecute((List) result);
    }

    protected void onPostExecute(List<File> list) {
        // Once the activity is finishing, nothing is touched, not even the dialog.
        if (!this.activity.isFinishing()) {
            if (this.indicator != null && this.indicator.isShowing()) {
                this.indicator.dismiss();
            }
            if (list != null) {
                this.activity.filterFiles(list);
                this.activity.notifyDataSetChanged();
            }
            // Runs even for an empty or null list, so the empty-state view can appear.
            this.activity.ensureEmptyView();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (this.indicator == null) {
            this.indicator = new LoadingDialog(this.activity);
        }
        this.indicator.show();
    }
}
