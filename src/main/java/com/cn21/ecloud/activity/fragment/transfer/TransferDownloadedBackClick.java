/*
 * Click listener that takes the downloaded list out of edit mode. It calls exitEditMode on the
 * fragment that the held header controller points to.
 */
package com.cn21.ecloud.activity.fragment.transfer;

import android.view.View;

class TransferDownloadedBackClick implements View.OnClickListener {
    final TransferDownloadedFragment.HeaderController holder;

    TransferDownloadedBackClick(TransferDownloadedFragment.HeaderController holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        this.holder.fragment.exitEditMode();
    }
}
