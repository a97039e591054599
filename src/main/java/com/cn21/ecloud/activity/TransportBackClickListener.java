/*
 * Through DebouncedClickListener's onNoMultiClick hook, routes clicks on head_left_rlyt to the
 * transport activity's onBackPressed. Other view ids do nothing.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;

class TransportBackClickListener extends DebouncedClickListener {
    final TransportActivityV2 activity;

    TransportBackClickListener(TransportActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onNoMultiClick(View v) {
        switch (v.getId()) {
            case R.id.head_left_rlyt:
                activity.onBackPressed();
                break;
        }
    }
}
