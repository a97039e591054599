/*
 * Debounced handler bound to one FolderOrFile that passes it to fragment.operateItem and records a
 * corp_renameCompanyFile tracking event.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class RenameClickListener2 extends DebouncedClickListener {
    final CorpCompanyFileFragment fragment;
    final FolderOrFile file;

    RenameClickListener2(CorpCompanyFileFragment fragment, FolderOrFile file) {
        this.fragment = fragment;
        this.file = file;
    }

    @Override
    public void onNoMultiClick(View paramView) {
        // The entry is fixed at construction, so a different item needs a new listener.
        fragment.operateItem(file);
        CommonUtils.trackEvent("corp_renameCompanyFile", null);
    }
}
