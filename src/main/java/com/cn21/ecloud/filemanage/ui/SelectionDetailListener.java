/*
 * Plain click handler that takes the star file fragment out of edit mode, with no debouncing and
 * no other effect.
 */
package com.cn21.ecloud.filemanage.ui;

import android.view.View;

class SelectionDetailListener implements View.OnClickListener {

    SelectionDetailListener(StarFileFragment.HeaderController paramHeaderController) {
        this.outer = paramHeaderController;
    }

    public void onClick(View paramView) {
        this.outer.starFragment.exitEditMode();
    }
 
    final StarFileFragment.HeaderController outer;
}
