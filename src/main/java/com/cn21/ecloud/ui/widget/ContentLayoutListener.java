/*
 * After a layout change, sizes the panel background to the content view's current width and
 * height, then unregisters itself so the copy happens once.
 */
package com.cn21.ecloud.ui.widget;

import android.view.View;

class ContentLayoutListener implements View.OnLayoutChangeListener {

    final UserPanelView panel;

    ContentLayoutListener(UserPanelView panel) {
        this.panel = panel;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int newHeight = panel.mContentView.getHeight();
        int newWidth = panel.mContentView.getWidth();
        panel.panelBg.getLayoutParams().height = newHeight;
        panel.panelBg.getLayoutParams().width = newWidth;
        panel.panelBg.requestLayout();
        // Without this removal, every later layout pass would resize the background again.
        panel.mContentView.removeOnLayoutChangeListener(this);
    }
}
