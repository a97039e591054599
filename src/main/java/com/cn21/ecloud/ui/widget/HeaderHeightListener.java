/*
 * One-time global-layout hook that records the measured height of the list's header content,
 * unless that height is fixed, then removes itself from the view tree observer.
 */
package com.cn21.ecloud.ui.widget;

import android.view.ViewTreeObserver;

class HeaderHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final XListView list;

    HeaderHeightListener(XListView list) {
        this.list = list;
    }

    @Override
    public void onGlobalLayout() {
        if (!list.headerHeightFixed) {
            list.headerHeight = list.headerContent.getHeight();
        }
        list.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
