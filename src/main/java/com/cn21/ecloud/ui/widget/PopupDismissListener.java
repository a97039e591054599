/*
 * Restores the activity window's alpha to fully opaque when the PickerMenu popup closes, undoing
 * the dim applied in PickerMenu.show.
 */
package com.cn21.ecloud.ui.widget;

import android.view.WindowManager;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final PickerMenu this$0;

    PopupDismissListener(PickerMenu this$0) {
        super();
        this.this$0 = this$0;
    }

    @Override
    public void onDismiss() {
        // 还原屏幕背景
        WindowManager.LayoutParams lp = this$0.activity.getWindow().getAttributes();
        lp.alpha = 1f;// 0.0-1.0
        this$0.activity.getWindow().setAttributes(lp);
    }
}
