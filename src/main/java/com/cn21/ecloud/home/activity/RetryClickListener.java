/*
 * Click handler that removes the error header from the family switch list.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final FamilySwitchActivity activity;

    RetryClickListener(FamilySwitchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.removeErrorHeader();
    }
}
