/*
 * Handles the cancel choice of the network-change prompt: it still hands the captured files to
 * downloadFiles, with true as the second argument, and tells the user they were queued but not
 * started.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class NetChangeCancelListener implements View.OnClickListener {
    final DeleteConfirmClickListener2 parent;

    NetChangeCancelListener(DeleteConfirmClickListener2 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        this.parent.fragment.downloadFiles(this.parent.files, true);
        CommonUtils.showToast(this.parent.fragment.getActivity(), "添加到传输列表，未开始下载");
    }
}
