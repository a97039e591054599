/*
 * Handles debounced clicks on the add-picture screen. The right header text toggles select-all,
 * the left one closes the screen, and the action button adds the selected pictures to the chosen
 * album and records a user action carrying the selected count.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

class AddPicMultiClickListener extends DebouncedClickListener {
    final AddPicToAlbumActivity activity;

    AddPicMultiClickListener(AddPicToAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoMultiClick(View v) {
        switch (v.getId()) {
            case R.id.head_right_tv:
                //切换全选状态
                if (activity.picListController.getSelectionController().isAllSelected()) {
                    activity.picListController.getSelectionController().setAllSelected(false);
                } else {
                    activity.picListController.getSelectionController().setAllSelected(true);
                }
                activity.updateSelectionView();
                break;
            case R.id.head_left_tv:
                activity.finish();
                break;
            case R.id.btn_add_pic_op:
                //添加选中的图片到相册
                activity.picListController.addPicToAlbum(activity.album.albumId);
                // The count is read after addPicToAlbum has been called and is sent as fileCount
                // under the action name UploadCloudPhotoActivity.
                int selectedCount = activity.picListController.getSelectedCount();
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("fileCount", selectedCount);
                CommonUtils.recordUserAction("UploadCloudPhotoActivity", params);
                break;
        }
    }
}
