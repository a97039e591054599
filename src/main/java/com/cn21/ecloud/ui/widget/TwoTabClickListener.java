/*
 * Two-tab version of the tab click handler. A switch updates currentTab and the selection, then
 * calls the tab view's update method for the new tab, then tells the optional listener through
 * onTabSwitch. Repeat clicks and unknown views do nothing.
 */
package com.cn21.ecloud.ui.widget;

import android.view.View;

import com.cn21.ecloud.R;

class TwoTabClickListener implements View.OnClickListener {
    final TwoTabView tabView;

    TwoTabClickListener(TwoTabView twoTabView) {
        this.tabView = twoTabView;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.second_tab_llyt) {
            if (this.tabView.currentTab != TwoTabView.TwoTabItem.SECOND_TAB) {
                this.tabView.currentTab = TwoTabView.TwoTabItem.SECOND_TAB;
                this.tabView.secondTabLayout.setSelected(true);
                this.tabView.firstTabLayout.setSelected(false);
                // The tab view's update runs after currentTab and the selection have changed and
                // before the listener is called.
                this.tabView.updateSecondTabView();
                if (this.tabView.onTabClickListener != null) {
                    this.tabView.onTabClickListener.onTabSwitch(view, TwoTabView.TwoTabItem.SECOND_TAB);
                    return;
                }
                return;
            }
            return;
        } else if (view.getId() == R.id.first_tab_llyt && this.tabView.currentTab != TwoTabView.TwoTabItem.FIRST_TAB) {
            this.tabView.currentTab = TwoTabView.TwoTabItem.FIRST_TAB;
            this.tabView.secondTabLayout.setSelected(false);
            this.tabView.firstTabLayout.setSelected(true);
            this.tabView.updateFirstTabView();
            if (this.tabView.onTabClickListener != null) {
                this.tabView.onTabClickListener.onTabSwitch(view, TwoTabView.TwoTabItem.FIRST_TAB);
                return;
            }
            return;
        } else {
            return;
        }
    }
}
