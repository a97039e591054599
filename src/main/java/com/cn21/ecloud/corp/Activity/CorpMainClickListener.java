/*
 * Routes clicks on the corp main screen. The upload button opens the upload menu, and the left
 * header area acts as a back press through onBackPressed. The transfer header starts
 * TransportActivityV2.
 */
package com.cn21.ecloud.corp.Activity;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.TransportActivityV2;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class CorpMainClickListener extends DebouncedClickListener {
    final CorpMainActivity activity;

    CorpMainClickListener(CorpMainActivity activity) {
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
                activity.onBackPressed();
                break;
            case R.id.head_transfer_rlyt:
                transferIntent = new Intent(activity,TransportActivityV2.class);
                // The activity's netApi is put under the platformSpaceToken key.
                transferIntent.putExtra("platformSpaceToken",activity.netApi);
                activity.startActivity(transferIntent);
                break;

            // Any other id is ignored.
            default:
                break;
        }
    }
}
