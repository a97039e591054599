/*
 * Header click handler that checks the current selection before asking the fragment to confirm
 * saving it.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;

import com.cn21.ecloud.analysis.bean.BeSharedFile;
import com.cn21.ecloud.utils.CommonUtils;

import java.util.List;

class SaveClickListener implements View.OnClickListener
{
    SaveClickListener(ShareFileReceivedFragment.HeaderActions holder)
    {
        super();
        this.holder = holder;
    }

    @Override
    public void onClick(View v)
    {
        List<BeSharedFile> selectedFiles = holder.fragment.listWorker.getSelectedFiles();
        // The checks run in order. An empty selection and a selection of more than 60 files each
        // only show a toast, while 1 to 60 files go to confirmCopy. For example, 61 selected files
        // are rejected and 60 pass.
        if(selectedFiles.isEmpty())
        {
            CommonUtils.showToast(holder.fragment.mContext, "\u8bf7\u81f3\u5c11\u9009\u62e9\u4e00\u4e2a\u6587\u4ef6\uff01");
        } else if(selectedFiles.size() > 60)
        {
            CommonUtils.showToast(holder.fragment.mContext, "\u5355\u6b21\u6700\u591a\u53ea\u80fd\u8f6c\u5b5860\u4e2a\u6587\u4ef6\u54e6~");
        } else
        {
            holder.fragment.confirmCopy(selectedFiles);
        }
    }

    final ShareFileReceivedFragment.HeaderActions holder;
}
