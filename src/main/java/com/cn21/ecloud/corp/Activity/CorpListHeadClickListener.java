/*
 * Handles header clicks on the corp list: the left header area finishes the activity, and clicks
 * on any other view id are ignored.
 */
package com.cn21.ecloud.corp.Activity;

import android.view.View;

import com.cn21.ecloud.R;

class CorpListHeadClickListener implements View.OnClickListener {
    final CorpListActivity activity;

    CorpListHeadClickListener(CorpListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_left_rlyt:
                activity.finish();
                break;
        }
    }
}
