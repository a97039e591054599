/*
 * Scroll listener for the pinned-section list. It first passes each scroll event to an optional
 * delegate, then decides whether a pinned header copy is shown. If the first visible row is itself
 * a section, the copy is dropped when that row sits flush with the top padding and kept otherwise.
 * If not, the copy follows the section found for the first visible row, or is dropped when none is
 * found.
 */
package com.cn21.ecloud.ui.widget;

import android.widget.AbsListView;
import android.widget.ListAdapter;

class PinnedSectionScrollListener implements AbsListView.OnScrollListener {
    final PinnedSectionListView listView;

    PinnedSectionScrollListener(PinnedSectionListView pinnedSectionListView) {
        this.listView = pinnedSectionListView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The delegate runs before the pinned logic, so outside listeners still get events when
        // there is no adapter or no visible row.
        if (this.listView.delegateScrollListener != null) {
            this.listView.delegateScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        ListAdapter adapter = this.listView.getAdapter();
        // Without this guard, getChildAt(0) below would have no child to read.
        if (adapter != null && visibleItemCount != 0) {
            if (PinnedSectionListView.isItemViewTypePinned(adapter, adapter.getItemViewType(firstVisibleItem))) {
                // A section row exactly at the padding top already shows itself, so a pinned copy
                // would only cover it.
                if (this.listView.getChildAt(0).getTop() == this.listView.getPaddingTop()) {
                    this.listView.destroyPinnedShadow();
                    return;
                } else {
                    this.listView.ensureShadowForPosition(firstVisibleItem, firstVisibleItem, visibleItemCount);
                    return;
                }
            }
            int sectionPosition = this.listView.findCurrentSectionPosition(firstVisibleItem);
            // A negative position means no section was found for the first visible row, so nothing
            // stays pinned.
            if (sectionPosition > -1) {
                this.listView.ensureShadowForPosition(sectionPosition, firstVisibleItem, visibleItemCount);
            } else {
                this.listView.destroyPinnedShadow();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (this.listView.delegateScrollListener != null) {
            this.listView.delegateScrollListener.onScrollStateChanged(view, scrollState);
        }
    }
}
