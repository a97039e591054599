/*
 * Debounced rename action for the one item it holds. It starts the fragment's rename flow, then
 * logs corp_renameShareFile right away, before any rename result arrives.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class ShareRenameAction extends DebouncedClickListener {
    final CorpShareFileFragment fragment;
    final FolderOrFile file;

    ShareRenameAction(CorpShareFileFragment corpsharefilefragment, FolderOrFile folderorfile) {
        fragment = corpsharefilefragment;
        file = folderorfile;
    }

    @Override
    public void onNoMultiClick(View view) {
        fragment.renameItem(file);
        CommonUtils.trackEvent("corp_renameShareFile", null);
    }
}
