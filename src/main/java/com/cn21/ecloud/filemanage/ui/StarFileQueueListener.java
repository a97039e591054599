/*
 * Queue choice in the network change prompt. It passes the pending files and path to downloadFiles
 * with the queue flag set, then tells the user they were added to the transfer list without
 * starting. The prompt flag stays on.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class StarFileQueueListener implements View.OnClickListener {
     
   StarFileQueueListener(StarFileSendToTransferListener starFileSendToTransferListener) {
        this.outer = starFileSendToTransferListener;
    }

    public void onClick(View paramView) {
        this.outer.starFragment.downloadFiles(this.outer.files, this.outer.folderPath, true);
        CommonUtils.showToast(this.outer.starFragment.getActivity(), "添加到传输列表，未开始下载");
    }
    
    final StarFileSendToTransferListener outer;
   
}
