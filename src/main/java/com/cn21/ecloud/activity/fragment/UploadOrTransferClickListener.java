/*
 * Debounced handler shared by the upload button and the two transfer entry views: upload asks the
 * container to show the upload target, and either transfer view opens TransportActivityV2 with
 * from set to 0.
 */
package com.cn21.ecloud.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.TransportActivityV2;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class UploadOrTransferClickListener extends DebouncedClickListener {
  final CloudContainerFragment owner;

  UploadOrTransferClickListener(CloudContainerFragment f) {
    owner = f;
  }

  @Override
  public void onNoMultiClick(View v) {
    switch (v.getId()) {
      case R.id.upload_btn:
        owner.showUploadTarget();
        break;
      case R.id.head_transfer_rlyt:
      case R.id.enter_transfer_rlyt:
        Intent it = new Intent(owner.getContext(), TransportActivityV2.class);
        it.putExtra("from", 0);
        owner.startActivity(it);
        // Any other id falls out of the switch and does nothing.
        break;
    }
  }
}
