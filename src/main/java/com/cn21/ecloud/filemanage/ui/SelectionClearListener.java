/*
 * On a debounced click, closes the sort menu, puts the star file fragment into edit mode and then
 * updates the selection header.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class SelectionClearListener extends DebouncedClickListener {

    SelectionClearListener(StarFileFragment.HeaderController paramHeaderController) {
        this.outer = paramHeaderController;
    }

    @Override
    public void onNoMultiClick(View paramView) {
        this.outer.dismissSortMenu();
        this.outer.starFragment.enterEditMode();
        // Runs after edit mode is entered so that the header reflects the new mode.
        this.outer.updateSelectHeader();
    }
    
    final StarFileFragment.HeaderController outer;

}
