/*
 * Closes GroupQrcodeActivity when the header's left button is clicked; clicks on any other view id
 * fall through the switch and are ignored.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.R;

class GroupQrcodeClickListener implements View.OnClickListener {

    final GroupQrcodeActivity activity;

    GroupQrcodeClickListener(GroupQrcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left_rlyt:
                activity.finish();
                break;

        }
    }
}
