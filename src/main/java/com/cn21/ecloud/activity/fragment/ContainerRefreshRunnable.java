/*
 * Reapplies the fragment's view mode, reading viewMode at the moment the runnable runs rather than
 * when it is built.
 */
package com.cn21.ecloud.activity.fragment;

class ContainerRefreshRunnable implements Runnable {
    final CloudPhotosFragment fragment;

    ContainerRefreshRunnable(CloudPhotosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.applyViewMode(fragment.viewMode);
    }
}
