/*
 * Opens feedback and then removes the error header from the family switch list, in that order.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

import com.cn21.ecloud.utils.CommonUtils;

class SwitchBackClickListener implements View.OnClickListener {
    final FamilySwitchActivity activity;

    SwitchBackClickListener(FamilySwitchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CommonUtils.openFeedback(activity);
        activity.removeErrorHeader();
    }
}
