/*
 * Validates the name typed into the file rename dialog and starts the rename. A name is rejected
 * with a toast when it is blank, longer than 250 bytes, or the same as the base name of a file in
 * the given list. Otherwise the original extension is put back and FileRenameApi.doRename runs.
 */
package com.cn21.ecloud.api;

import android.view.View;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.ui.EditDialog;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.Iterator;
import java.util.List;

class FileRenameConfirmListener implements View.OnClickListener {

    final FileRenameApi outer;
    final EditDialog dialog;
    final List files;
    final String originalName;
    final File file;

    FileRenameConfirmListener(FileRenameApi outer, EditDialog dialog, List files, String originalName, File file) {
        this.outer = outer;
        this.dialog = dialog;
        this.files = files;
        this.originalName = originalName;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        String value = dialog.getEditText();
        // Measured in bytes, not characters. For example, 100 Chinese characters at 3 UTF-8 bytes
        // each come to 300 bytes and are refused.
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
                    try {
                        // Compares with the text before the last dot. Typing "demo" matches an
                        // existing "demo.mp3" and stops here after the toast.
                        if (folderOrFile.isFile && newFileName.equals(folderOrFile.nfile.name.substring(0, folderOrFile.nfile.name.lastIndexOf(".")))) {
                            CommonUtils.showToast(outer.activity, "该名称已存在");
                            return;
                        }
                    } catch (Exception e) {
                        CommonUtils.logException(e);
                        String oldFileName = folderOrFile.nfile.name;
                        int dot = oldFileName.lastIndexOf(".") < 0 ? oldFileName.length() - 1 : oldFileName.lastIndexOf(".");
                        if (folderOrFile.isFile && newFileName.equals(oldFileName.substring(0, dot))) {
                            CommonUtils.showToast(outer.activity, "该名称已存在");
                            return;
                        }
                    }

                }
            }

            //为提醒而显示区域不重命名
            if (!dialog.isWarnShowing()) {
                // While the dialog is showing its warning, nothing is renamed and the dialog stays
                // open.
                int lastDotInOldName = originalName.lastIndexOf(".");
                String rightPart = lastDotInOldName > -1
                        ? originalName.substring(lastDotInOldName, originalName.length()) : "";
                // Re-adds the original extension: renaming "demo.mp3" to "song" sends "song.mp3".
                // A name without a dot is sent exactly as typed.
                String rename = value + rightPart;
                outer.doRename(file, rename);

                // The dialog is dismissed only after the request is started. On any rejection
                // above it stays open for another try.
                dialog.dismiss();
            }
        }
    }
}
