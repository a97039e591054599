/*
 * Select entry of PickerMenu: forwards the tap to the callback's onSelect, and does nothing if no
 * callback is set.
 */
package com.cn21.ecloud.ui.widget;

import android.view.View;

class SelectClickListener extends DebouncedClickListener {
    final PickerMenu this$0;

    SelectClickListener(PickerMenu this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onNoMultiClick(View v) {
        if (this$0.callback != null) {
            this$0.callback.onSelect();
        }
    }
}
