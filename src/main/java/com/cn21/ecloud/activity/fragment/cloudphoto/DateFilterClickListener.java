/*
 * Forwards a click on a date item to the month view worker's listener, passing the date text
 * captured when the item view was built.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

class DateFilterClickListener implements View.OnClickListener {
    final MonthViewDateListWorker.DateItemViewFactory monthSection;
    final String dateText;

    DateFilterClickListener(MonthViewDateListWorker.DateItemViewFactory section, String date) {
        this.monthSection = section;
        this.dateText = date;
    }

    @Override
    public void onClick(View v) {
        // With no listener registered, the click is ignored.
        if (this.monthSection.worker.listener != null) {
            this.monthSection.worker.listener.onDateSelected(this.dateText);
        }
    }
}
