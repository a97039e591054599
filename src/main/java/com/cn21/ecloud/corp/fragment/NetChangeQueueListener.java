/*
 * Queue button of the network-change dialog. It hands the parent's files and path to transferFiles
 * with true as the last argument, then shows a fixed toast. Unlike the continue button, it leaves
 * AppConfig2.needNetChangeConfirm unchanged.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class NetChangeQueueListener implements View.OnClickListener {
    final ShareDownloadConfirmListener parent;

    NetChangeQueueListener(ShareDownloadConfirmListener sharedownloadconfirmlistener) {
        parent = sharedownloadconfirmlistener;
    }

    @Override
    public void onClick(View view) {
        parent.fragment.transferFiles(parent.files, parent.path, true);
        CommonUtils.showToast(parent.fragment.getActivity(), "\u6DFB\u52A0\u5230\u4F20\u8F93\u5217\u8868\uFF0C\u672A\u5F00\u59CB\u4E0B\u8F7D");
    }
}
