/*
 * Header click handler that reads the selected files from the fragment's list worker. It then
 * either warns or passes them on.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;

import com.cn21.ecloud.analysis.bean.BeSharedFile;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

class DownloadClickListener
    implements android.view.View.OnClickListener
{
    DownloadClickListener(ShareFileReceivedFragment.HeaderActions holder)
    {
        super();
        this.holder = holder;
    }

    @Override
    public void onClick(View v)
    {
        List<BeSharedFile> selectedFiles = holder.fragment.listWorker.getSelectedFiles();
        // An empty selection only shows a toast. Any non-empty selection, of any size, goes to
        // downloadWithNetCheck; the save button also caps the count.
        if(selectedFiles.isEmpty())
            CommonUtils.showToast(holder.fragment.mContext, "\u8bf7\u81f3\u5c11\u9009\u62e9\u4e00\u4e2a\u6587\u4ef6\uff01");
        else
            holder.fragment.downloadWithNetCheck(selectedFiles);
    }

    final ShareFileReceivedFragment.HeaderActions holder;
}
