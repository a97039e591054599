/*
 * Each click opens feedback through CommonUtils.openFeedback and then removes the error header
 * from the corp list.
 */
package com.cn21.ecloud.corp.Activity;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class CorpListActionClickListener implements  View.OnClickListener{
    final CorpListActivity activity;

    CorpListActionClickListener(CorpListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.openFeedback( activity);
        activity.removeErrorHeader();
    }
}
