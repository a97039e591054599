/*
 * Passes progress events to the owning FolderContainerFragment unchanged: direction changes go to
 * notifyDirection and scroll percentages to notifyScroll.
 */
package com.cn21.ecloud.filemanage.ui;

import com.cn21.ecloud.common.base.ProgressListener;

class ProgressForwarder implements ProgressListener {
    final FolderContainerFragment owner;

    ProgressForwarder(FolderContainerFragment container) {
        this.owner = container;
    }

    @Override
    public void onDirectionChanged(ProgressListener.ProgressArg arg) {
        this.owner.notifyDirection(arg);
    }

    @Override
    public void onScrolled(float percent) {
        this.owner.notifyScroll(percent);
    }
}
