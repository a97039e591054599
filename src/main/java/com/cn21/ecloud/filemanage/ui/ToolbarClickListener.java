/*
 * Debounced dispatcher for the share container's toolbar: each clicked view id goes to the upload
 * menu, the message center or the transfer screen.
 */
package com.cn21.ecloud.filemanage.ui;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.MsgCenter2Activity;
import com.cn21.ecloud.activity.TransportActivityV2;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class ToolbarClickListener extends DebouncedClickListener {
    final HomeShareContainerFragment listFragment;

    ToolbarClickListener(HomeShareContainerFragment fragment) {
        listFragment = fragment;
    }

    @Override
    public void onNoMultiClick(View v) {
        switch (v.getId()) {
            case R.id.upload_btn:
                listFragment.showUploadMenu();
                break;
            // The braces scope the first intent variable, so the transfer branch can declare its
            // own.
            case R.id.head_left_rlyt: {
                Intent intent = new Intent(listFragment.mContext, MsgCenter2Activity.class);
                listFragment.mContext.startActivity(intent);
                break;
            }
            case R.id.head_transfer_rlyt:
            // Both transfer views share this branch.
            case R.id.enter_transfer_rlyt:
                // Without requestParam there is no space token to pass, so the click is ignored.
                if (listFragment.requestParam == null) {
                    return;
                }
                Intent intent = new Intent(listFragment.mContext, TransportActivityV2.class);
                // The transfer screen receives the current space token and a "from" value of 1.
                intent.putExtra("platformSpaceToken", listFragment.requestParam.spaceToken);
                intent.putExtra("from", 1);
                listFragment.startActivity(intent);
                break;
        }
    }
}
