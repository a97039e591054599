package com.cn21.ecloud.home.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped family (header rows excluded) is asked about in the share confirmation.
 */
class SelectFamilyItemClickListener implements AdapterView.OnItemClickListener {
    final SelectFamilyForShareActivity activity;

    SelectFamilyItemClickListener(SelectFamilyForShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - activity.mListView.getHeaderViewsCount();
        if (index >= 0) {
            activity.showShareConfirm(index);
        }
    }
}
