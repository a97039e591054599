/*
 * Validates the name typed into the image rename dialog and starts the rename. Blank names, names
 * over 250 bytes and names matching the base name of any image in the list are refused with a
 * toast. Otherwise the original extension is put back and FileRenameApi.doRename runs.
 */
package com.cn21.ecloud.api;

import android.view.View;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.ui.EditDialog;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.Iterator;
import java.util.List;

class ImageRenameConfirmListener implements View.OnClickListener {

    final FileRenameApi outer;
    final EditDialog dialog;
    final List files;
    final String originalName;
    final File file;

    ImageRenameConfirmListener(FileRenameApi outer, EditDialog dialog, List files, String originalName, File file) {
        this.outer = outer;
        this.dialog = dialog;
        this.files = files;
        this.originalName = originalName;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        String value = dialog.getEditText();
        int filenameLength = value.getBytes().length;
        if ("".equals(value.trim())) {
            CommonUtils.showToast(outer.activity, "图片名不能为空");
        } else if (filenameLength > 250) {
            CommonUtils.showToast(outer.activity, "名称不能超过250个字节，请重新输入哦~");
        } else {
            //校验文件名是否存在
            if (files != null && files.size() > 0) {
                Iterator it = files.iterator();
                while (it.hasNext()) {
                    File folderOrFile = (File) it.next();
                    // Entries with a null name are skipped instead of compared.
                    if (folderOrFile.name != null) {
                        String newFileName = value;
                        String oldFileName = folderOrFile.name;
                        try {
                            // Typing "photo" matches an existing "photo.jpg" here, and the method
                            // stops after the toast.
                            if (newFileName.equals(oldFileName.substring(0, oldFileName.lastIndexOf(".")))) {
                                CommonUtils.showToast(outer.activity, "该名称已存在");
                                return;
                            }
                        } catch (Exception e) {
                            CommonUtils.logException(e);
                            int dot = oldFileName.lastIndexOf(".") < 0 ? oldFileName.length() - 1 : oldFileName.lastIndexOf(".");
                            if (newFileName.equals(oldFileName.substring(0, dot))) {
                                CommonUtils.showToast(outer.activity, "该名称已存在");
                                return;
                            }
                        }
                    }
                }
            }

            // Typing "trip" for "IMG_1.jpg" sends "trip.jpg". Unlike the file dialog there is no
            // warning-area check here, so a name that passes the checks above is always sent.
            int lastDotInOldNameImage = originalName.lastIndexOf(".");
            String rightPartImage = lastDotInOldNameImage > -1
                    ? originalName.substring(lastDotInOldNameImage, originalName.length()) : "";
            String renameImage = value + rightPartImage;
            outer.doRename(file, renameImage);

            // The dialog closes only once the request is started. Any refusal above leaves it
            // open.
            dialog.dismiss();
        }
    }
}
