/*
 * Handles the title bar of GroupAuthenticationActivity. The left button finishes without setting a
 * result, so the caller receives RESULT_CANCELED. The right button returns the trimmed join
 * message under the extra JoinMsg with RESULT_OK.
 */
package com.cn21.ecloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.R;

class GroupAuthClickListener implements View.OnClickListener {
    final GroupAuthenticationActivity activity;

    GroupAuthClickListener(GroupAuthenticationActivity groupAuthenticationActivity) {
        this.activity = groupAuthenticationActivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_left_rlyt:
                this.activity.finish();
                break;
            case R.id.head_right_tv_layout:
                Intent intent = new Intent();
                intent.putExtra("JoinMsg", this.activity.joinMsgEditText.getText().toString().trim());
                // The result must be set before finish() so the caller receives it.
                this.activity.setResult(Activity.RESULT_OK, intent);
                this.activity.finish();
                break;
        }
    }
}
