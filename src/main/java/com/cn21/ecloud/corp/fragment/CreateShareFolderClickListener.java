/*
 * Debounced menu handler that opens the create-folder flow, closes the action bar menu and records
 * a corp_createShareFolder tracking event.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class CreateShareFolderClickListener extends DebouncedClickListener {
    final CorpShareFileFragment.ActionBarHelper parentHolder;

    CreateShareFolderClickListener(CorpShareFileFragment.ActionBarHelper helper) {
        this.parentHolder = helper;
    }

    @Override
    public void onNoMultiClick(View view) {
        parentHolder.fragment.openCreateFolder();
        parentHolder.dismissMenu();
        // The event is tracked only after both UI steps have been issued.
        CommonUtils.trackEvent("corp_createShareFolder", null);
    }
}
