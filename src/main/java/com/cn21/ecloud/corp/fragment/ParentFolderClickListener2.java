/*
 * Click handler that starts a download confirmation for the current selection, and does nothing
 * when the selection contains a folder.
 */
package com.cn21.ecloud.corp.fragment;

import android.view.View;

import com.cn21.ecloud.filemanage.ui.FileMenuUtils;

class ParentFolderClickListener2 implements View.OnClickListener {
    final CorpShareFileFragment.ActionBarHelper parentHolder;

    ParentFolderClickListener2(CorpShareFileFragment.ActionBarHelper helper) {
        this.parentHolder = helper;
    }

    @Override
    public void onClick(View paramView) {
        if (FileMenuUtils.hasFolder(parentHolder.fragment.listWorker.getSelectedFiles()))
            return;

        // selectedPositions is cleared before the checked positions are copied in, so it holds
        // only this selection and not earlier ones.
        parentHolder.fragment.selectedPositions.clear();
        parentHolder.fragment.selectedPositions.addAll(parentHolder.fragment.listWorker.getSelection()
                .getCheckedPositions());

        parentHolder.fragment.confirmDownload(parentHolder.fragment.listWorker.getSelectedFiles(), null);
    }
}
