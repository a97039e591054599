/*
 * Forwards a click to the item's listener as an image selection, sending the title text.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.text.TextUtils;
import android.view.View;

class DateFilterTextClickListener implements View.OnClickListener {
    final MonthViewDateListWorker.ImagesLineViewFactory monthItem;
    final String dateValue;
    final String titleText;

    DateFilterTextClickListener(MonthViewDateListWorker.ImagesLineViewFactory item, String dateStr, String titleStr) {
        this.monthItem = item;
        this.dateValue = dateStr;
        this.titleText = titleStr;
    }

    @Override
    public void onClick(View v) {
        // Both guards must pass: a null or empty date value drops the click even when a listener
        // exists, and the date value is only checked while the title is what gets sent.
        if (!TextUtils.isEmpty(this.dateValue) && this.monthItem.listener != null) {
            this.monthItem.listener.onImageSelected(this.titleText);
        }
    }
}
