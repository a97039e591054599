/*
 * Continue button of the network-change dialog. It turns off further network-change prompts
 * app-wide, then calls transferFiles with false, where NetChangeQueueListener passes true.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

import com.cn21.ecloud.base.AppConfig2;

class NetChangeContinueListener implements View.OnClickListener {
    final ShareDownloadConfirmListener parent;

    NetChangeContinueListener(ShareDownloadConfirmListener sharedownloadconfirmlistener) {
        parent = sharedownloadconfirmlistener;
    }

    @Override
    public void onClick(View view) {
        AppConfig2.needNetChangeConfirm = false;
        parent.fragment.transferFiles(parent.files, parent.path, false);
    }
}
