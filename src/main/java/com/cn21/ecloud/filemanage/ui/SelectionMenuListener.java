/*
 * On a debounced click, opens the star file header's sort menu. When the menu closes,
 * SelectionPopupDismissListener restores the window's dimming.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class SelectionMenuListener extends DebouncedClickListener {

    SelectionMenuListener(StarFileFragment.HeaderController paramHeaderController) {
        this.outer = paramHeaderController;
    }

    @Override
    public void onNoMultiClick(View paramView) {
        this.outer.showSortMenu();
    }
    
    final StarFileFragment.HeaderController outer;

}
