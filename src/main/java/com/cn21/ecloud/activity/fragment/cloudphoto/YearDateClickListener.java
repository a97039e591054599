/*
 * Reports a tap on a date label of the year view to the worker's listener, passing the stored date
 * value; nothing happens when the label text is empty or no listener is set.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.text.TextUtils;
import android.view.View;

class YearDateClickListener implements View.OnClickListener {
    final YearViewDateListWorker.ImagesLineViewFactory worker;
    final String dateText;
    final String dateValue;

    YearDateClickListener(YearViewDateListWorker.ImagesLineViewFactory worker, String dateText, String dateValue) {
        this.worker = worker;
        this.dateText = dateText;
        this.dateValue = dateValue;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(this.dateText) && worker.listener != null) {
            worker.listener.onDateSelected(this.dateValue);
        }
    }
}
