/*
 * Reacts to list mode changes on the cloud photo fragment. The tab view is hidden in EDIT mode and
 * shown for any other mode, then notifyPageState receives the new mode.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

import com.cn21.ecloud.common.base.ModeChangeListener;

class EditModeChangeListener implements ModeChangeListener {
    final CloudPhotoFragment owner;

    EditModeChangeListener(CloudPhotoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onModeChanged(ListMode newMode) {
        if (newMode == ListMode.EDIT)
            owner.tabView.setVisibility(View.GONE);
        else
            owner.tabView.setVisibility(View.VISIBLE);

        owner.notifyPageState(newMode);
    }
}
