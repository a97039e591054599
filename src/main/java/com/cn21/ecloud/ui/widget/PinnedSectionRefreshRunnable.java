/*
 * Runnable that rebuilds the given list view's pinned section header when run, so the rebuild can
 * be scheduled for later.
 */
package com.cn21.ecloud.ui.widget;

class PinnedSectionRefreshRunnable implements Runnable {
    final PinnedSectionListView listView;

    PinnedSectionRefreshRunnable(PinnedSectionListView pinnedSectionListView) {
        this.listView = pinnedSectionListView;
    }

    @Override
    public void run() {
        this.listView.recreatePinnedShadow();
    }
}
