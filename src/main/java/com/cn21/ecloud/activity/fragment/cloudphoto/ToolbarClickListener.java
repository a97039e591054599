/*
 * Click handler that takes the fragment reached through the PhotoMenuProvider out of edit mode and
 * does nothing else.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

class ToolbarClickListener implements View.OnClickListener {
    final PersonalPhotoFragment.PhotoMenuProvider toolbarHolder;

    ToolbarClickListener(PersonalPhotoFragment.PhotoMenuProvider provider) {
        this.toolbarHolder = provider;
    }

    @Override
    public void onClick(View v) {
        this.toolbarHolder.personalFragment.exitEditMode();
    }
}
