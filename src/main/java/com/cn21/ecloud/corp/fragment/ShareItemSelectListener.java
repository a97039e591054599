/*
 * Adapter callback that forwards a clicked CorpShare from the list worker to the fragment's
 * openSharedFolder.
 */
package com.cn21.ecloud.corp.fragment;

import com.cn21.ecloud.corp.adapter.CorpShareListWorker;
import com.cn21.sdk.corp.netapi.bean.CorpShare;

class ShareItemSelectListener implements CorpShareListWorker.OnShareClickListener {
    final CorpShareListFragment fragment;

    ShareItemSelectListener(CorpShareListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShareClick(CorpShare corpInfo) {
        fragment.openSharedFolder(corpInfo);
    }
}
