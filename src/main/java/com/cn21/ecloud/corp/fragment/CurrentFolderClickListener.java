/*
 * Click handler that reads the selection from listWorker at click time and hands it to
 * confirmSaveAs, so later selection changes are picked up.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

class CurrentFolderClickListener implements View.OnClickListener {
    final CorpShareFileFragment.ActionBarHelper parentHolder;

    CurrentFolderClickListener(CorpShareFileFragment.ActionBarHelper helper) {
        this.parentHolder = helper;
    }

    @Override
    public void onClick(View paramView) {
        parentHolder.fragment.confirmSaveAs(parentHolder.fragment.listWorker.getSelectedFiles());
    }
}
