package com.cn21.ecloud.smartalbum.listworker;

import android.view.View;

import com.cn21.smartphotosdk.bean.CoverBean;

/**
 * Tells the cover list's listener which cover of the list was tapped.
 */
class CoverClickListener implements View.OnClickListener {
    final YtCoverFileListWorker.CoverRowAdapter adapter;
    final CoverBean cover;
    final int index;

    CoverClickListener(YtCoverFileListWorker.CoverRowAdapter adapter, CoverBean cover, int index) {
        this.adapter = adapter;
        this.cover = cover;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onCoverClick(cover, index);
        }
    }
}
