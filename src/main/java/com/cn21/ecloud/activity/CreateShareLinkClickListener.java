/*
 * Closes the share-link screen when the back area is tapped. Every other view id is ignored, so
 * other buttons need their own listeners.
 */
package com.cn21.ecloud.activity;

import android.view.View;

import com.cn21.ecloud.R;

class CreateShareLinkClickListener implements View.OnClickListener {
    final CreateShareLinkAcitivity activity;

    CreateShareLinkClickListener(CreateShareLinkAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left_rlyt:
                this.activity.finish();
                break;
            default:
                break;
        }
    }
}
