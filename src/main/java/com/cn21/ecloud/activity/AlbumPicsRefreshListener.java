/*
 * Refresh button handler: unlike pull-down refresh, which passes false, it calls reloadList with
 * true.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

/**
 * 点击页面的刷新按钮，需要重新加载列表数据
 */
class AlbumPicsRefreshListener extends DebouncedClickListener {
    final AlbumPicsActivity activity;

    AlbumPicsRefreshListener(AlbumPicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoMultiClick(View v) {
        activity.reloadList(true);
    }
}
