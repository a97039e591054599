/*
 * Closes the menu on a click, by calling the menu view's dismissMenu from the debounced callback.
 */
package com.cn21.ecloud.ui.widget;

import android.view.View;

class MoreMenuClickListener extends DebouncedClickListener {
    final MoreMenuView moreMenuView;

    MoreMenuClickListener(MoreMenuView moreMenuView) {
        this.moreMenuView = moreMenuView;
    }

    @Override
    public void onNoMultiClick(View view) {
        moreMenuView.dismissMenu();
    }
}
