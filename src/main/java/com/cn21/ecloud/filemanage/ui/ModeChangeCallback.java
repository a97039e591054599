/*
 * Passes each list mode change on to the share container fragment.
 */
package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.common.base.ModeChangeListener;

class ModeChangeCallback implements ModeChangeListener {
    final HomeShareContainerFragment listFragment;

    ModeChangeCallback(HomeShareContainerFragment fragment) {
        listFragment = fragment;
    }

    @Override
    public void onModeChanged(ModeChangeListener.ListMode mode) {
        // The layout for the new mode is applied before setState stores the mode.
        listFragment.applyStateLayout(mode);
        listFragment.setState(mode);
    }
}
