/*
 * On each adapter data change, tells the list's blank footer how many real data rows there are,
 * provided both the adapter and the footer exist.
 */
package com.cn21.ecloud.ui.widget;

import android.database.DataSetObserver;
import android.widget.ListAdapter;

class IconVisibilityObserver extends DataSetObserver {

    final XListView list;

    IconVisibilityObserver(XListView list) {
        this.list = list;
    }

    @Override
    public void onChanged() {
        final ListAdapter adapter = list.getAdapter();
        if (adapter != null && list.blankFooter != null) {
            // Header and footer views count as adapter items; for example, 12 items with 1 header
            // and 1 footer give 10 rows.
            int dataCount = adapter.getCount() - (list.getHeaderViewsCount() + list.getFooterViewsCount());
            list.blankFooter.setIconVisibleByDataCount(dataCount);
        }
    }
}
