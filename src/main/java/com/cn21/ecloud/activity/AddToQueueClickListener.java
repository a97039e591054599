/*
 * Adds the captured local paths to the upload queue under folder parentId without starting the
 * transfer, then shows a toast saying so.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.Set;

class AddToQueueClickListener implements View.OnClickListener {

    final FilePathActivity activity;
    final BaseActivity context;
    final long parentId;
    final Set paths;

    AddToQueueClickListener(FilePathActivity activity, BaseActivity context, long parentId, Set paths) {
        this.activity = activity;
        this.context = context;
        this.parentId = parentId;
        this.paths = paths;
    }

    @Override
    public void onClick(View v) {
        // The final true argument is the only difference from UploadClickListener, which passes
        // false and also clears the paused flag before calling.
        activity.uploadFiles(context, parentId, paths, true);
        CommonUtils.showToast(context, "添加到传输列表，未开始上传");
    }
}
