/*
 * Routes taps on the picture page's edit menu to page actions by view id. The delete entry opens
 * an action sheet, and its red item removes the current file through
 * RefreshAfterDeleteClickListener. The rename entry copies the current file to the cloud, download
 * starts a download, and save opens the save-as dialog. Entries that need a current file do
 * nothing when it is null, and unknown ids are ignored.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class PicEditClickListener extends DebouncedClickListener {
    final DisplayMyPic picPage;

    PicEditClickListener(DisplayMyPic picPage) {
        this.picPage = picPage;
    }

    @Override
    public void onNoMultiClick(View view) {
        switch (view.getId()) {
            case R.id.layout_corp_delete_pic:
                picPage.popupMenu = new ConfirmDialog2(picPage, picPage.getWindow().getDecorView());
                picPage.popupMenu.setTitle("\u786e\u8ba4\u5220\u9664\uff1f", null);
                ConfirmDialog2.ActionSheetItem deleteItem = new ConfirmDialog2.ActionSheetItem();
                deleteItem.label = "\u5220\u9664";
                deleteItem.textColor = "#f01614";
                // The item handler reaches the page back through this listener's picPage field, so
                // no second page reference is passed.
                picPage.popupMenu.addItem(deleteItem, new RefreshAfterDeleteClickListener(this));
                picPage.popupMenu.show();
                return;
            case R.id.layout_corp_rename_pic:
                if (picPage.currentFile != null) {
                    picPage.copyToCloud(picPage.currentFile);
                    return;
                }
                return;
            case R.id.layout_corp_pic_download:
                picPage.downloadCurrent();
                return;
            case R.id.layout_corp_save_pic:
                if (picPage.currentFile != null) {
                    picPage.showSaveAsDialog(picPage.currentFile);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
