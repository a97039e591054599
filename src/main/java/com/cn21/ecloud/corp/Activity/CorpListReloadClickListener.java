/*
 * Each click starts a new corp list load through the activity's fetchCorps.
 */
package com.cn21.ecloud.corp.Activity;

import android.view.View;

class CorpListReloadClickListener implements View.OnClickListener {
    final CorpListActivity activity;

    CorpListReloadClickListener(CorpListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.fetchCorps();
    }
}
