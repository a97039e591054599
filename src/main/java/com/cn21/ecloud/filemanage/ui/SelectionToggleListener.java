/*
 * Select-all toggle: flips the fragment's all-selected state, then refreshes the list rows and the
 * selection header.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

class SelectionToggleListener implements View.OnClickListener {

    SelectionToggleListener(StarFileFragment.HeaderController paramHeaderController) {
        this.outer = paramHeaderController;
    }

    public void onClick(View paramView) {
        if (this.outer.starFragment.selectionState.isAllSelected()) {
            this.outer.starFragment.selectionState.setAllSelected(false);
        } else {
            this.outer.starFragment.selectionState.setAllSelected(true);
        }
        // Both refreshes run after the flip; without them, the rows and the header would still
        // show the old selection.
        this.outer.starFragment.notifyDataSetChanged();
        this.outer.updateSelectHeader();
    }

    final StarFileFragment.HeaderController outer;

}
