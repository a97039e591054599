/*
 * Click handler for CorpListActivity's feedback button; a click passes the activity to
 * CommonUtils.openFeedback and does nothing else.
 */
package com.cn21.ecloud.corp.Activity;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class FeedbackClickListener implements View.OnClickListener {
    final CorpListActivity activity;

    FeedbackClickListener(CorpListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.openFeedback(this.activity);
    }
}
