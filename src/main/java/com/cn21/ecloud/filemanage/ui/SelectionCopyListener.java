/*
 * On a debounced click, saves the checked row positions and shows the download confirmation for
 * the selected star files, passing no folder path.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.bean.FolderOrFile;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

import java.util.List;

class SelectionCopyListener extends DebouncedClickListener {

    SelectionCopyListener(StarFileFragment.HeaderController paramHeaderController) {
        this.outer = paramHeaderController;
    }

    @Override
    public void onNoMultiClick(View paramView) {
        // Cleared first so the saved positions match the current checks exactly and none from an
        // earlier action remain.
        this.outer.starFragment.selectedPositions.clear();
        this.outer.starFragment.selectedPositions.addAll(this.outer.starFragment.listWorker.getSelectionManager().getCheckedPositions());
        List<FolderOrFile> localList2 = this.outer.starFragment.listWorker.getSelectedFiles();
        this.outer.starFragment.showDownloadConfirm(localList2, null);
    }
    
    final StarFileFragment.HeaderController outer;
}
