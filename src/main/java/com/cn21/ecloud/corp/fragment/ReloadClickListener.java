/*
 * Starts a download of the selected files only when the selection holds no folder; with any folder
 * selected, the click does nothing.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

import com.cn21.ecloud.filemanage.ui.FileMenuUtils;

class ReloadClickListener implements View.OnClickListener {
    final CorpCompanyFileFragment.FileMenuHelper host;

    ReloadClickListener(CorpCompanyFileFragment.FileMenuHelper host){
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if(!FileMenuUtils.hasFolder(this.host.fragment.fileListWorker.getSelectedFiles()))
        {
            // Clearing first keeps positions from an earlier selection out, so the list holds
            // exactly the currently checked positions. confirmDownloadTo then runs with null as
            // its second argument.
            host.fragment.selectedPositions.clear();
            host.fragment.selectedPositions.addAll(host.fragment.fileListWorker.getSelection().getCheckedPositions());
            host.fragment.confirmDownloadTo(this.host.fragment.fileListWorker.getSelectedFiles(), null);
        }
    }
}
