/*
 * After the group activity's header is laid out, passes its measured height to the dynamic
 * fragment as top padding, then unregisters itself. If dynamicFragment is still null at that
 * moment, the padding is never applied.
 */
package com.cn21.ecloud.activity;

import android.view.ViewTreeObserver;

class SingleGroupHeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SingleGroupDynamicActivity activity;

    SingleGroupHeaderLayoutListener(SingleGroupDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        int height = activity.titleBar.headerContainer.getHeight();
        if (activity.dynamicFragment != null) {
            activity.dynamicFragment.setPaddingTop(height);
        }
        activity.titleBar.headerContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
