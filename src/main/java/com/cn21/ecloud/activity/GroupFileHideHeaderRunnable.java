/*
 * Runnable wrapper that calls hideTransferHeader() on GroupFileActivity when run.
 */
package com.cn21.ecloud.activity;

class GroupFileHideHeaderRunnable implements Runnable {
    final GroupFileActivity activity;

    GroupFileHideHeaderRunnable(GroupFileActivity groupFileActivity) {
        this.activity = groupFileActivity;
    }

    @Override
    public void run() {
        this.activity.hideTransferHeader();
    }
}
