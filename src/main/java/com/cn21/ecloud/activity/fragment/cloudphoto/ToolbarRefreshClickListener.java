/*
 * Debounced handler that puts the personal photo fragment into edit mode and then updates the
 * provider's selection bar, so the bar is drawn after the mode switch.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class ToolbarRefreshClickListener extends DebouncedClickListener {
    final PersonalPhotoFragment.PhotoMenuProvider toolbarHolder;

    ToolbarRefreshClickListener(PersonalPhotoFragment.PhotoMenuProvider provider) {
        super();
        this.toolbarHolder = provider;
    }

    @Override
    public void onNoMultiClick(View v) {
        this.toolbarHolder.personalFragment.enterEditMode();
        this.toolbarHolder.updateSelectionBar();
    }
}
