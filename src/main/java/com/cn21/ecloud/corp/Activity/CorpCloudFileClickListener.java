/*
 * Routes clicks on the corp cloud file screen to the activity, through DebouncedClickListener's
 * onNoMultiClick. The upload button opens the upload menu and the header's left area calls back().
 * Any of three transfer views starts TransportActivityV2.
 */
package com.cn21.ecloud.corp.Activity;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.TransportActivityV2;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class CorpCloudFileClickListener extends DebouncedClickListener {
    final CorpCloudFileActivity activity;

    CorpCloudFileClickListener(CorpCloudFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoMultiClick(View v) {
        Intent transferIntent;
        switch (v.getId()) {
            case R.id.upload_btn:
                activity.showUploadMenu();
                break;
            case R.id.head_left_rlyt:
                activity.back();
                break;
            // All three ids share one branch, so the header area, its icon and the enter-transfer
            // view behave the same.
            case R.id.head_transfer_rlyt:
            case R.id.enter_transfer_rlyt:
            case R.id.head_transfer_iv:
                transferIntent = new Intent(activity,TransportActivityV2.class);
                // The token comes from the request parameters read from the intent.
                transferIntent.putExtra("platformSpaceToken",activity.requestParams.spaceToken);
                activity.startActivity(transferIntent);
                break;

            // Clicks on any other view do nothing.
            default:
                break;
        }
    }
}
