/*
 * Handles row taps in the file chooser list according to the fragment's state. In the normal state
 * a file row reports the file through onFileSelected and then clicks the row's action view, while
 * a folder row opens that folder. In the edit state file rows act the same way and folder rows are
 * ignored, and any other state does nothing.
 */
package com.cn21.ecloud.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cn21.ecloud.analysis.bean.File;
import com.cn21.ecloud.analysis.bean.Folder;

class ChooseFileItemClickListener implements AdapterView.OnItemClickListener {
    final ChooseFileFragment fragment;

    ChooseFileItemClickListener(ChooseFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index;
        switch (this.fragment.mState) {
            case ChooseFileFragment.STATE_NORMAL:
                // The adapter position also counts list header views, so they are subtracted to
                // index items: position 3 with one header uses index 2.
                index = position - this.fragment.mListView.getHeaderViewsCount();
                if (this.fragment.items.get(index).isFile) {
                    File nfile = this.fragment.items.get(index).nfile;
                    this.fragment.onFileSelected(nfile);
                    ChooseFileFragment.ViewHolder vh = (ChooseFileFragment.ViewHolder) view.getTag();
                    if (vh != null) {
                        // Clicking the holder's action view runs that view's own click handling,
                        // just as a direct tap on it would; a row without a holder skips this
                        // step.
                        vh.action.performClick();
                        return;
                    }
                    return;
                }
                Folder nfolder = this.fragment.items.get(index).nfolder;
                this.fragment.enterFolder(nfolder.id, nfolder.name);
                return;
            case ChooseFileFragment.STATE_EDIT:
                index = position - this.fragment.mListView.getHeaderViewsCount();
                if (this.fragment.items.get(index).isFile) {
                    File nfile = this.fragment.items.get(index).nfile;
                    this.fragment.onFileSelected(nfile);
                    ChooseFileFragment.ViewHolder vh = (ChooseFileFragment.ViewHolder) view.getTag();
                    if (vh != null) {
                        vh.action.performClick();
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
