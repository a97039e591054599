/*
 * Hands the files currently selected in the list to the fragment's confirmDelete.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

class RenameClickListener implements View.OnClickListener {
    final CorpCompanyFileFragment.FileMenuHelper host;

    RenameClickListener(CorpCompanyFileFragment.FileMenuHelper host){
        this.host = host;
    }

    /**
     * This is a plain click listener, so each click calls confirmDelete with the selection at that
     * moment.
     */
    @Override
    public void onClick(View v) {
        host.fragment
                .confirmDelete(host.fragment.fileListWorker.getSelectedFiles());
    }
}
