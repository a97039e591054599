/*
 * Item click handler that records the tapped family as the selection, marks it in the adapter and
 * redraws the list.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;
import android.widget.AdapterView;

class FamilyListItemClickListener implements AdapterView.OnItemClickListener {
    FamilyListItemClickListener(FamilyListActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // list positions include the header views
        this.activity.selectedIndex = (position - this.activity.mListView.getHeaderViewsCount());

        // Example: with one header view, a tap at position 3 selects family index 2.
        this.activity.adapter.setSelectedPosition(this.activity.selectedIndex);
        this.activity.showFamilyList(true);
    }

    final FamilyListActivity activity;
}
