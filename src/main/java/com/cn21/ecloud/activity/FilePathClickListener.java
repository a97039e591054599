/*
 * Handles the local file picker's buttons. Back reloads currentPath when it is set and otherwise
 * closes the screen. Upload collects the selected files' paths and starts the upload under
 * parentId, or asks the user to pick a file when none is selected.
 */
package com.cn21.ecloud.activity;

import android.text.TextUtils;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.base.ApplicationEx;
import com.cn21.ecloud.utils.CommonUtils;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

class FilePathClickListener implements View.OnClickListener {
    final FilePathActivity activity;

    FilePathClickListener(FilePathActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.head_left_rlyt:
                if (!TextUtils.isEmpty(activity.currentPath)) {
                    activity.loadPath(activity.currentPath);
                } else {
                    activity.finish();
                }
                break;
            case R.id.sel_all_layout:
                // 未全选时全选，否则取消全选
                if (activity.selectedFiles.size() != activity.selectableFiles.size()) {
                    activity.selectAll();
                } else {
                    activity.clearSelection();
                }
                // The adapter is refreshed so the check boxes follow the new selection state.
                activity.adapter.notifyDataSetChanged();
                break;
            case R.id.upload_layout:

                // LinkedHashSet keeps the selection order and drops a duplicate path.
                Set<String> paths = new LinkedHashSet<String>();
                for(File f : activity.selectedFiles){
                    paths.add(f.getPath());
                }

                if (paths.size() > 0) {
                    activity.startUpload(activity, activity.parentId, paths);
                } else {
                    CommonUtils.showToast(ApplicationEx.app, "请选择文件");
                }
                break;
        }
    }

}
