/*
 * Opens feedback for HelpAndFeedBackActivity via CommonUtils.openFeedback, from the onNoMultiClick
 * callback of the DebouncedClickListener base class.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class FeedbackClickListener2 extends DebouncedClickListener {

    final HelpAndFeedBackActivity activity;

    FeedbackClickListener2(HelpAndFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoMultiClick(View v) {
        CommonUtils.openFeedback(activity);
    }
}
