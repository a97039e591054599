/*
 * Ends an upload menu session for MainCenterFragment by first notifying the file upload fragment
 * and then hiding all upload fragments.
 */
package com.cn21.ecloud.activity.fragment;

class UploadMenuRunnable implements Runnable {
    final MainCenterFragment host;

    UploadMenuRunnable(MainCenterFragment mainCenterFragment) {
        this.host = mainCenterFragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.host.uploadManager.notifyFileUploadFragment();
        this.host.uploadManager.hideAllFragments();
    }
}
