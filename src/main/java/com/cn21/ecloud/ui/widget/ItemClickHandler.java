/*
 * Handles item clicks in ConfirmDialog2's list: after the debounce, it runs the action stored at
 * the clicked ListView position and then dismisses the sheet.
 */
package com.cn21.ecloud.ui.widget;

import android.view.View;
import android.widget.AdapterView;

class ItemClickHandler extends ConfirmDialog2.ItemClickDebounce {

    final ConfirmDialog2 dialog;

    ItemClickHandler(ConfirmDialog2 this$0) {
        // A qualified superclass constructor call is needed because ItemClickDebounce is an inner
        // class bound to a ConfirmDialog2.
        this$0.super();
        this.dialog = this$0;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // A row with no action, such as a non-clickable header, does nothing and leaves the sheet
        // open.
        if (i >= 0 && i < dialog.itemActions.size() && dialog.itemActions.get(i) != null) {
            dialog.itemActions.get(i).onNoMultiClick(view);
            dialog.dismiss();
        }
    }
}
