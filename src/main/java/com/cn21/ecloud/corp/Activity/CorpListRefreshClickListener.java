/*
 * A click only removes the corp list's error header; it starts no new load.
 */
package com.cn21.ecloud.corp.Activity;

import android.view.View;

class CorpListRefreshClickListener implements View.OnClickListener {
    final CorpListActivity activity;

    CorpListRefreshClickListener(CorpListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.removeErrorHeader();
    }
}
