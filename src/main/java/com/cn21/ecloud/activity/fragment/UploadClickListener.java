/*
 * Debounced click handler for MainCenterFragment: the transfer row opens TransportActivityV2 and
 * the upload button calls the host's onUploadClick.
 */
package com.cn21.ecloud.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.TransportActivityV2;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class UploadClickListener extends DebouncedClickListener {
    final MainCenterFragment host;

    UploadClickListener(MainCenterFragment mainCenterFragment) {
        this.host = mainCenterFragment;
    }

    @Override // com.cn21.ecloud.ui.widget.DebouncedClickListener
    public void onNoMultiClick(View v) {
        // Dispatch goes by view id, so one instance can serve both views, and clicks from any
        // other view are ignored.
        switch (v.getId()) {
            case R.id.enter_transfer_rlyt:
                this.host.startActivity(new Intent(this.host.getActivity(), TransportActivityV2.class));
                return;
            case R.id.main_upload_btn:
                this.host.onUploadClick();
                return;
            default:
                return;
        }
    }
}
