/*
 * Converts a tapped row into a family index, marks it selected and redraws the list before
 * switching to that family.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;
import android.widget.AdapterView;

class FamilySwitchItemClickListener implements AdapterView.OnItemClickListener {
    final FamilySwitchActivity activity;

    FamilySwitchItemClickListener(FamilySwitchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows are subtracted first; with one header, row 1 becomes family 0.
        activity.selectedIndex = position - activity.mListView.getHeaderViewsCount();
        activity.adapter.setSelectedPosition(activity.selectedIndex);

        activity.refreshFamilyAdapter();
        // 选择了一个新的家庭
        activity.switchFamily();
    }
}
