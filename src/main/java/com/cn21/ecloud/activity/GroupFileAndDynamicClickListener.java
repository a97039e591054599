/*
 * Routes debounced clicks in GroupFileAndDynamicActivity by view id. Both back controls call
 * back(), the upload button calls uploadToGroup(), and any of the three transfer views opens
 * TransportActivityV2; other ids do nothing.
 */
package com.cn21.ecloud.activity;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class GroupFileAndDynamicClickListener extends DebouncedClickListener {
    final GroupFileAndDynamicActivity activity;

    GroupFileAndDynamicClickListener(GroupFileAndDynamicActivity groupFileAndDynamicActivity) {
        this.activity = groupFileAndDynamicActivity;
    }

    @Override
    public void onNoMultiClick(View view) {
        switch (view.getId()) {
            case R.id.head_left_rlyt:
                this.activity.back();
                return;
            case R.id.upload_btn:
                this.activity.uploadToGroup();
                return;
            case R.id.head_left:
                this.activity.back();
                return;
            // All three ids fall through to the same intent, so another transfer entry point only
            // needs another case label here.
            case R.id.enter_transfer_rlyt:
            case R.id.head_transfer_rlyt:
            case R.id.head_transfer_iv:
                Intent intent = new Intent(this.activity, TransportActivityV2.class);
                this.activity.startActivity(intent);
                return;
            default:
                return;
        }
    }
}
