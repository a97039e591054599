/*
 * Routes debounced taps on the album photo screen's buttons to the activity by view id. The
 * title-bar buttons act differently in pick mode, where the screen returns the chosen photos to
 * its caller, and in browse mode, where they leave selection mode or toggle select-all. Other ids
 * upload photos, open the transfer screen or show the picker menu.
 */
package com.cn21.ecloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.analysis.bean.PhotoFile;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.ArrayList;

class AlbumPicsClickListener extends DebouncedClickListener {

    final AlbumPicsActivity activity;

    AlbumPicsClickListener(AlbumPicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoMultiClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.upload_btn:
                activity.uploadPhotos();
                break;
            case R.id.head_left:
                activity.finish();
                break;
            case R.id.head_left_tv:
                // Outside pick mode the left title text leaves selection mode and keeps the screen
                // open. In pick mode it closes the screen without setting a result here.
                if(!activity.pickMode) {
                    activity.exitSelectionMode();
                } else {
                    activity.finish();
                }
                break;
            case R.id.head_transfer_rlyt:
            case R.id.enter_transfer_rlyt:
                intent = new Intent(activity, TransportActivityV2.class);
                activity.startActivity(intent);
                break;
            case R.id.head_right_flyt:
                // The first argument tells the menu whether the photo list is currently visible,
                // and the title bar's anchor view positions the popup.
                activity.pickerMenu.show(activity.picListView.getVisibility() == View.VISIBLE,
                        activity.titleBar.anchorView);
                break;
            case R.id.head_select_all_tv:
            case R.id.head_right_tv:
                if(activity.pickMode) {
                    // The raw cast needs getSelectedPhotos to return an ArrayList, because
                    // putParcelableArrayListExtra accepts only that type.
                    ArrayList<PhotoFile> itemIds = (ArrayList) activity.picAdapter.getSelectedPhotos();
                    // An empty pick is refused with a toast and the screen stays open, so a caller
                    // is never sent an empty picList.
                    if(itemIds.isEmpty()) {
                        CommonUtils.showToast(activity, "您还没有选择图片哦");
                    } else {
                        Intent data = new Intent();
                        data.putParcelableArrayListExtra("picList", itemIds);
                        activity.setResult(Activity.RESULT_OK, data);
                        activity.finish();
                    }
                } else {
                    // Toggles select-all: if every item is checked, all are cleared, and otherwise
                    // all are checked. updateSelectionUi is then called to show the new state.
                    if(activity.picAdapter.getSelectionController().isAllSelected()) {
                        activity.picAdapter.getSelectionController().setAllSelected(false);
                    } else {
                        activity.picAdapter.getSelectionController().setAllSelected(true);
                    }
                    activity.updateSelectionUi();
                }
                break;
        }
    }
}
