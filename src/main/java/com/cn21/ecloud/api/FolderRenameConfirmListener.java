/*
 * Validates the name typed into the folder rename dialog and starts the rename. Blank names, names
 * over 250 bytes and names equal to an existing folder in the list are rejected with a toast.
 * Otherwise doRename receives the text exactly as typed.
 */
package com.cn21.ecloud.api;

import android.view.View;

import com.cn21.ecloud.analysis.bean.Folder;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.ui.EditDialog;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.Iterator;
import java.util.List;

class FolderRenameConfirmListener implements View.OnClickListener {

    final FolderRenameApi outer;
    final EditDialog dialog;
    final List files;
    final Folder folder;

    FolderRenameConfirmListener(FolderRenameApi outer, EditDialog dialog, List files, Folder folder) {
        this.outer = outer;
        this.dialog = dialog;
        this.files = files;
        this.folder = folder;
    }

    @Override
    public void onClick(View v) {

        String value = dialog.getEditText();
        int filenameLength = value.getBytes().length;
        if ("".equals(value.trim())) {
            CommonUtils.showToast(outer.activity, "文件名不能为空");
        } else if (filenameLength > 250) {
            CommonUtils.showToast(outer.activity, "名称不能超过250个字节，请重新输入哦~");
        } else {
            //校验文件名是否存在
            if (files != null && files.size() > 0) {
                Iterator it = files.iterator();
                while (it.hasNext()) {
                    FolderOrFile folderOrFile = (FolderOrFile) it.next();
                    String newFileName = value;
                    // Only folders are compared, by their full name, so a file called "demo" does
                    // not block a folder called "demo".
                    if (!folderOrFile.isFile && newFileName.equals(folderOrFile.nfolder.name)) {
                        CommonUtils.showToast(outer.activity, "该名称已存在");
                        return;
                    }
                }
            }

            //为提醒而显示区域不重命名
            if (!dialog.isWarnShowing()) {

                // There is no extension handling here: the typed text is the whole new name, and
                // the dialog closes after the request is started.
                outer.doRename(folder, value);
                dialog.dismiss();

            }
        }
    }
}
