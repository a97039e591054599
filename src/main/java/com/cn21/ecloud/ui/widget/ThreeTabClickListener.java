/*
 * Click handler shared by the three tab layouts. It finds the clicked layout by id. If that tab is
 * not already current, it records it as current, marks only that layout selected and tells the
 * optional tab listener. Clicking the current tab or an unknown view changes nothing.
 */
package com.cn21.ecloud.ui.widget;

import android.view.View;

import com.cn21.ecloud.R;

class ThreeTabClickListener implements View.OnClickListener {
    final ThreeTabView tabView;

    ThreeTabClickListener(ThreeTabView threeTabView) {
        this.tabView = threeTabView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.second_tab_layout) {
            // A repeat click on the current tab returns early, so the listener fires only when the
            // tab actually changes.
            if (this.tabView.currentTab != ThreeTabView.TabPosition.SECOND_TAB) {
                this.tabView.currentTab = ThreeTabView.TabPosition.SECOND_TAB;
                // All three layouts are set each time, so exactly one shows selected whatever the
                // previous tab was.
                this.tabView.mSecondTabLayout.setSelected(true);
                this.tabView.mFirstTabLayout.setSelected(false);
                this.tabView.mThirdTabLayout.setSelected(false);
                // currentTab is updated before the callback, so a listener that reads it sees the
                // new tab.
                if (this.tabView.onTabClickListener != null) {
                    this.tabView.onTabClickListener.onTabSelected(v, ThreeTabView.TabPosition.SECOND_TAB);
                    return;
                }
                return;
            }
            return;
        } else if (v.getId() == R.id.first_tab_layout) {
            if (this.tabView.currentTab != ThreeTabView.TabPosition.FIRST_TAB) {
                this.tabView.currentTab = ThreeTabView.TabPosition.FIRST_TAB;
                this.tabView.mSecondTabLayout.setSelected(false);
                this.tabView.mThirdTabLayout.setSelected(false);
                this.tabView.mFirstTabLayout.setSelected(true);
                if (this.tabView.onTabClickListener != null) {
                    this.tabView.onTabClickListener.onTabSelected(v, ThreeTabView.TabPosition.FIRST_TAB);
                    return;
                }
                return;
            }
            return;
        } else if (v.getId() == R.id.third_tab_layout && this.tabView.currentTab != ThreeTabView.TabPosition.THIRD_TAB) {
            this.tabView.currentTab = ThreeTabView.TabPosition.THIRD_TAB;
            this.tabView.mSecondTabLayout.setSelected(false);
            this.tabView.mFirstTabLayout.setSelected(false);
            this.tabView.mThirdTabLayout.setSelected(true);
            if (this.tabView.onTabClickListener != null) {
                this.tabView.onTabClickListener.onTabSelected(v, ThreeTabView.TabPosition.THIRD_TAB);
                return;
            }
            return;
        } else {
            return;
        }
    }
}
