/*
 * Click handler for a file row. A deleted file only shows a toast, with a separate message when it
 * is private. Any other file is looked up in the row's list of non-deleted files and opened
 * through the adapter's openFile with that list.
 */
package com.cn21.ecloud.ui;

import android.view.View;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.FileDynamic;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.ArrayList;

class FileClickListener implements android.view.View.OnClickListener {

    final DynamicListAdapter adapter;
    final BaseActivity context;
    final ArrayList allFiles;
    final FileDynamic file;

    FileClickListener(DynamicListAdapter adapter, FileDynamic file, BaseActivity context, ArrayList files) {
        this.adapter = adapter;
        this.file = file;
        this.context = context;
        this.allFiles = files;
    }

    @Override
    public void onClick(View v) {
        if (file.isDelete == 1) {
            if (file.isPrivate == 1) {
                CommonUtils.showToast(context, "请至私密空间查看");
            } else {
                CommonUtils.showToast(context, "该图片已被移走或删除，无法打开");
            }
        } else {
            // Locates the element equal to a File rebuilt from this entry, so openFile receives
            // the list's own object.
            int index = adapter.indexOfFile(allFiles, file);
            adapter.openFile(context, allFiles, (File) allFiles.get(index));
        }
    }
}
