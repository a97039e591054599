/*
 * Click listener that takes the uploaded list out of edit mode by calling exitEditMode on the
 * fragment held by the header controller.
 */
package com.cn21.ecloud.activity.fragment.transfer;

import android.view.View;

class TransferUploadedBackClick implements View.OnClickListener {
    final TransferUploadedFragment.HeaderController holder;

    TransferUploadedBackClick(TransferUploadedFragment.HeaderController holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        this.holder.fragment.exitEditMode();
    }
}
