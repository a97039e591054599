/*
 * Records which enjoy pack was tapped in the order screen's list, storing the adapter selection,
 * the pack object and its number on the activity for the order button to use.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;
import android.widget.AdapterView;

class EnjoyPackItemClickListener implements AdapterView.OnItemClickListener {
    final OrderEnjoyPackActivity activity;

    EnjoyPackItemClickListener(OrderEnjoyPackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count header rows first; with one header, position 1 maps to pack index
        // 0.
        int packIndex = position - this.activity.mListView.getHeaderViewsCount();
        // A tap on a header gives a negative index and is ignored.
        if (packIndex < 0) {
            return;
        } else {
            this.activity.enjoyPackAdapter.setSelectedPosition(packIndex);
            this.activity.selectedEnjoyPack = this.activity.enjoyPackList.get(packIndex);
            this.activity.enjoyNo = (int) (this.activity.selectedEnjoyPack.enjoyNo);
        }
    }
}
