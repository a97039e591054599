/*
 * Reports a click on a date group header to the date list worker's listener, identifying the group
 * by its lastOpTime value.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.view.View;

class DateGroupOpenListener implements View.OnClickListener {
    final PersonalPhotoDateListWorker.DateItemAdapter sectionHolder;
    final PersonalPhotoDateListWorker.DateGroup dateGroup;

    DateGroupOpenListener(PersonalPhotoDateListWorker.DateItemAdapter adapter, PersonalPhotoDateListWorker.DateGroup group) {
        this.sectionHolder = adapter;
        this.dateGroup = group;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set after the view was bound still gets the
        // event.
        if (this.sectionHolder.worker.listener != null) {
            this.sectionHolder.worker.listener.onDateTextClick(this.dateGroup.lastOpTime);
        }
    }
}
