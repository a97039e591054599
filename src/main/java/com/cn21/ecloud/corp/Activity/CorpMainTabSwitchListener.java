/*
 * Forwards each TwoTabView switch to the activity's onTabSelected, passing only the selected item.
 */
package com.cn21.ecloud.corp.Activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.TwoTabView;

class CorpMainTabSwitchListener implements TwoTabView.TwoTabSwitchListener {
    final CorpMainActivity activity;

    CorpMainTabSwitchListener(CorpMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSwitch(View v, TwoTabView.TwoTabItem selectedItem) {
        activity.onTabSelected(selectedItem);
    }
}
