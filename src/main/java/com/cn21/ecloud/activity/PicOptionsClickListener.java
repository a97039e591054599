/*
 * Handles taps on the picture viewer's toolbars and menus. It switches on the tapped view's id
 * and, in several cases, on the page's displayPicType, where types 1 and 2 get their own branches
 * and other values take a default path. Each case calls into the page, opens a confirmation sheet,
 * or starts the share activity. The delete sheet's item handler, DeleteRefreshClickListener,
 * reaches the page back through this listener's picPage field.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.base.AppConfig;
import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.ui.widget.ConfirmDialog2;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.ecloud.utils.ShareHelper;

import java.util.HashMap;
import java.util.Map;

class PicOptionsClickListener extends DebouncedClickListener {
    final DisplayMyPic picPage;

    PicOptionsClickListener(DisplayMyPic picPage) {
        this.picPage = picPage;
    }

    @Override
    public void onNoMultiClick(View view) {
        File usedfile;
        switch (view.getId()) {
            case R.id.ll_pic_op_downpic:
            case R.id.download_llyt:
            case R.id.ll_pic_op_downpic_album:
                // In a family space with AppConfig.enableCrashReport set, a menu of download
                // choices replaces the direct download, and no user action is logged.
                if (picPage.platformToken.isFamilySpace() && AppConfig.enableCrashReport) {
                    picPage.showDownloadMenu();
                    return;
                }
                picPage.downloadCurrent();
                // Only types 1 and 2 log a download action, with fileCount 1 because one picture
                // is downloaded.
                if (picPage.displayPicType == 2 || picPage.displayPicType == 1) {
                    Map<String, Object> photoParams = new HashMap<>();
                    photoParams.put("fileCount", 1);
                    CommonUtils.recordUserAction("DownloadCloudPhotoActivity", photoParams);
                    return;
                }
                return;
            case R.id.ll_pic_op_set_cover:
                picPage.setCoverPhoto();
                return;
            case R.id.ll_pic_op_more:
                // Type 1 opens the more menu, type 2 the picture menu, and every other type,
                // including 0, opens the star menu.
                if (picPage.displayPicType == 1) {
                    picPage.showMoreMenu();
                    return;
                } else if (picPage.displayPicType == 2) {
                    picPage.showPicMenu();
                    return;
                } else {
                    picPage.showStarMenu();
                    return;
                }
            case R.id.back:
                picPage.back();
                return;
            case R.id.delete_llyt:
            case R.id.ll_pic_op_delete:
                // Type 2 shows this button as 添加至相册 and opens the album picker; other types
                // first confirm in a sheet warning the cloud copy is removed too.
                if (picPage.displayPicType == 2) {
                    picPage.openAlbumPicker(picPage.currentFile);
                    return;
                }
                picPage.popupMenu = new ConfirmDialog2(picPage, picPage.getWindow().getDecorView());
                picPage.popupMenu.setTitle("将同时删除云端文件", null);
                ConfirmDialog2.ActionSheetItem deleteItem = new ConfirmDialog2.ActionSheetItem();
                deleteItem.label = "删除";
                deleteItem.textColor = "#f01614";
                picPage.popupMenu.addItem(deleteItem, new DeleteRefreshClickListener(this));
                picPage.popupMenu.show();
                return;
            case R.id.move_llyt:
                picPage.showMovePicker();
                return;
            case R.id.resave_llyt:
                // Nothing happens when no file is current.
                if (picPage.currentFile != null) {
                    picPage.saveFromFamily(picPage.currentFile);
                    return;
                }
                return;
            case R.id.ll_pic_op_share:
                // The shared file comes from imageList at currentIndex rather than from
                // currentFile, so currentIndex must be in range for the list.
                if (picPage.imageList != null) {
                    usedfile = picPage.imageList.get(picPage.currentIndex);
                    FolderOrFile shareFile = new FolderOrFile(null, usedfile, true);
                    ShareHelper.ShareTarget shareTarget;
                    // The target's id and name come from nfile or nfolder depending on isFile.
                    // They travel as extras next to the FolderOrFile itself.
                    if (shareFile.isFile) {
                        shareTarget = new ShareHelper().new ShareTarget(shareFile.nfile, 0);
                    } else {
                        shareTarget = new ShareHelper().new ShareTarget(shareFile.nfolder, 0);
                    }
                    Intent intent = new Intent(picPage, ShareWindowActivity.class);
                    intent.putExtra("shareFile", shareFile);
                    intent.putExtra("shareFileId", shareTarget.id);
                    intent.putExtra("shareFileName", shareTarget.name);
                    intent.putExtra("isFromCloudPhotoOrAlbum", picPage.displayPicType == 2 || picPage.displayPicType == 1);
                    picPage.startActivity(intent);
                    // Zero enter and exit animations make the share window appear without a
                    // transition.
                    picPage.overridePendingTransition(0, 0);
                    return;
                }
                return;
            case R.id.ll_pic_op_dlna:
                // The cast button passes the current file to the page's shareFile method.
                picPage.shareFile(picPage.currentFile);
                return;
            case R.id.ll_pic_op_star:
                boolean bStar;
                // This toggles the star. A starLabel of 1 means the file is starred, so false is
                // requested to unstar it; any other value requests true.
                if (picPage.currentFile.starLabel == 1) {
                    bStar = false;
                } else {
                    bStar = true;
                }
                picPage.saveFileToFolder(picPage.currentFile, bStar);
                return;
            default:
                return;
        }
    }
}
