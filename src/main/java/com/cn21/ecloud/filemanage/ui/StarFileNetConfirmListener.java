/*
 * Confirm choice in the network change prompt. It turns the prompt off, and because the flag is
 * static, later sends skip the prompt too. It then downloads the files and path held by
 * StarFileSendToTransferListener, with the queue flag off.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.base.AppConfig2;

class StarFileNetConfirmListener implements View.OnClickListener {

    StarFileNetConfirmListener(StarFileSendToTransferListener paramStarFileSendToTransferListener) {
        this.outer = paramStarFileSendToTransferListener;
    }

    public void onClick(View paramView) {
        AppConfig2.showNetChangePrompt = false;
        this.outer.starFragment.downloadFiles(this.outer.files, this.outer.folderPath, false);
    }
    
    final StarFileSendToTransferListener outer;
    
}
