/*
 * Click handler for an entry's folder path; it passes the entry's folderId and name to the
 * adapter's openFolder, which opens CloudFileActivity on that folder.
 */
package com.cn21.ecloud.ui;

import android.view.View;

import com.cn21.ecloud.analysis.bean.Dynamic;
import com.cn21.ecloud.base.BaseActivity;

class FolderClickListener implements android.view.View.OnClickListener {

    final BaseActivity context;
    final DynamicListAdapter adapter;
    final Dynamic dynamic;

    FolderClickListener(DynamicListAdapter adapter, BaseActivity context, Dynamic dynamic) {
        this.adapter = adapter;
        this.context = context;
        this.dynamic = dynamic;
    }

    @Override
    public void onClick(View v) {
        adapter.openFolder(context, dynamic.folderId, dynamic.name);
    }
}
