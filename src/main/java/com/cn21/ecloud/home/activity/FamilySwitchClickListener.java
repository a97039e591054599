/*
 * Routes debounced clicks on the family switch screen by view id: the back header finishes the
 * screen, the feedback entry opens feedback and the refresh button reloads the family list. Other
 * ids are ignored.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.ui.widget.DebouncedClickListener;
import com.cn21.ecloud.utils.CommonUtils;

class FamilySwitchClickListener extends DebouncedClickListener {
    final FamilySwitchActivity activity;

    FamilySwitchClickListener(FamilySwitchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoMultiClick(View view) {
        switch (view.getId()) {
            case R.id.head_left_rlyt:
                activity.finish();
                break;
            case R.id.feeding_back:
                CommonUtils.openFeedback(activity);
                break;
            case R.id.refresh_btn:
                activity.getFamilyList();
                break;
        }
    }
}
