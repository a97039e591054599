/*
 * Handles the title-bar buttons of the new-folder screen. The left one closes the screen. The
 * right one checks the typed name, then either asks the activity to create the folder on the
 * server or hands back a path without any request.
 */
package com.cn21.ecloud.activity;

import android.text.TextUtils;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class CreateFolderClickListener extends DebouncedClickListener {
    final CreateFolderAcitivity activity;

    CreateFolderClickListener(CreateFolderAcitivity activity) {
        this.activity = activity;
    }

    /**
     * Empty names and names over 250 bytes are rejected with a toast. The byte count comes from
     * String.getBytes, so a multi-byte character counts more than once.
     */
    private void createFolder() {

        String folderName = activity.folderNameEt.getText().toString().trim();
        int length = folderName.getBytes().length;
        if (TextUtils.isEmpty(folderName)) {
            CommonUtils.showToast(activity, "文件夹名不能为空");
        } else if (length > 250) {
            CommonUtils.showToast(activity, "名称不能超过250个字节，请重新输入哦~");
        } else {
            // With no parent path, the folder is created under parentId. With a parent path, the
            // joined string is returned as the result; for example, "a/b" plus "c" gives "a/b/c".
            if (TextUtils.isEmpty(activity.parentPath))
            {
                if (activity.platformSpaceToken.isPersonalSpace()) {
                    CommonUtils.recordUserAction("fileManageCreateFolder", null);
                }
                activity.createFolder(activity.parentId, folderName);
            }
            else
            {
                activity.returnResult(activity.parentPath + "/" + folderName);
            }
        }

    }

    @Override
    public void onNoMultiClick(View v) {
        switch (v.getId()) {
            case R.id.head_left_tv:
                activity.finish();
                break;
            case R.id.head_right_tv:
                // CreateFolderNameWatcher shows this warning while the name has illegal
                // characters, so a flagged name never reaches createFolder.
                if (activity.mWarnText.getVisibility() == View.GONE) {
                    createFolder();
                }
                break;
            default:
                break;
        }
    }
}
