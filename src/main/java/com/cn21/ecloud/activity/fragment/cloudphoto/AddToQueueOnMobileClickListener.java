/*
 * Handles the second choice of the mobile-network dialog: queues the parent listener's photos with
 * the add-to-queue flag set, then toasts that they were added without starting.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class AddToQueueOnMobileClickListener implements View.OnClickListener {
    final NetChangeConfirmClickListener parent;

    AddToQueueOnMobileClickListener(NetChangeConfirmClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.fragment.downloadPhotos(parent.selected, true);
        CommonUtils.showToast(parent.fragment.getActivity(), "添加到传输列表，未开始下载");
    }
}
