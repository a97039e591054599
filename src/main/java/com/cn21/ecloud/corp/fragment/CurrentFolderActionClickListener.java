/*
 * Click handler that reads the current selection from the fragment's listWorker at click time and
 * passes it to confirmDelete.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

class CurrentFolderActionClickListener implements View.OnClickListener {
    final CorpShareFileFragment.ActionBarHelper parentHolder;

    CurrentFolderActionClickListener(CorpShareFileFragment.ActionBarHelper helper) {
        this.parentHolder = helper;
    }

    @Override
    public void onClick(View paramView) {
        parentHolder.fragment.confirmDelete(parentHolder.fragment.listWorker.getSelectedFiles());
    }
}
