/*
 * Handles the second choice of the network-change dialog that StartDownloadClickListener opens. It
 * reuses that listener's fragment, files and path, calls downloadFiles with the last argument
 * true, and then shows a toast.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class AddToTransferClickListener implements android.view.View.OnClickListener {

    final StartDownloadClickListener listener;

    @Override
    public void onClick(View view) {
        listener.fragment.downloadFiles(listener.selectedFiles, listener.path, true);
        CommonUtils.showToast(listener.fragment.getActivity(), "\u6DFB\u52A0\u5230\u4F20\u8F93\u5217\u8868\uFF0C\u672A\u5F00\u59CB\u4E0B\u8F7D");
    }

    AddToTransferClickListener(StartDownloadClickListener startdownloadclicklistener) {
        super();
        listener = startdownloadclicklistener;
    }
}
