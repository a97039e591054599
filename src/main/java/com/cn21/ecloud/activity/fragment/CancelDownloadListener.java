/*
 * Click handler that passes the file list it was built with to the fragment's confirmDownload with
 * true. ContinueDownloadListener makes the same call with false.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;

import java.util.List;

class CancelDownloadListener
    implements android.view.View.OnClickListener
{
    CancelDownloadListener(ShareFileReceivedFragment fragment, List fileList)
    {
        super();
        this.fragment = fragment;
        this.fileList = fileList;
    }

    @Override
    public void onClick(View v)
    {
        fragment.confirmDownload(fileList, true);
    }

    final ShareFileReceivedFragment fragment;
    final List fileList;
}
