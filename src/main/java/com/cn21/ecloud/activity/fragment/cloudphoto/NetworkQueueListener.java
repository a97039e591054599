/*
 * Chosen when the user defers on the current network: queues the held files as a background
 * download and toasts that they were added to the transfer list without starting.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class NetworkQueueListener implements View.OnClickListener {
    final NetworkWarningConfirmListener warningHolder;

    NetworkQueueListener(NetworkWarningConfirmListener holder) {
        this.warningHolder = holder;
    }

    @Override
    public void onClick(View v) {
        this.warningHolder.personalFragment.downloadPhotos(this.warningHolder.fileList, true);
        CommonUtils.showToast(this.warningHolder.personalFragment.getActivity(), "添加到传输列表，未开始下载");
    }
}
