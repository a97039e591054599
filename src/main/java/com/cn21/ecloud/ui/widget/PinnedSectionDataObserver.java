/*
 * Adapter observer that rebuilds the list view's pinned section header when the data changes or is
 * invalidated, so the pinned copy does not show stale rows.
 */
package com.cn21.ecloud.ui.widget;

import android.database.DataSetObserver;

class PinnedSectionDataObserver extends DataSetObserver {
    final PinnedSectionListView listView;

    PinnedSectionDataObserver(PinnedSectionListView pinnedSectionListView) {
        this.listView = pinnedSectionListView;
    }

    @Override
    public void onChanged() {
        this.listView.recreatePinnedShadow();
    }

    @Override
    public void onInvalidated() {
        this.listView.recreatePinnedShadow();
    }
}
