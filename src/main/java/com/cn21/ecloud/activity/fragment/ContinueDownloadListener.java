/*
 * Click handler that asks the fragment to confirm the download of its stored file list, passing
 * false.
 */
package com.cn21.ecloud.activity.fragment;

import android.view.View;

import com.cn21.ecloud.base.AppConfig2;

import java.util.List;

class ContinueDownloadListener implements View.OnClickListener {
    final ShareFileReceivedFragment fragment;
    final List fileList;
    
    ContinueDownloadListener(ShareFileReceivedFragment fragment, List fileList)
    {
        super();
        this.fragment = fragment;
        this.fileList = fileList;
    }

    @Override
    public void onClick(View view)
    {
        // The shared flag is cleared before confirmDownload runs, so that call and anything after
        // it already see the new value.
        AppConfig2.transferOnlyInWifi = false;
        fragment.confirmDownload(fileList, false);
    }
}
