/*
 * Click handler shared by the error tip and its close button on the in-progress list. It tells the
 * two apart by view id.
 */
package com.cn21.ecloud.activity.fragment.transfer;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.R;
import com.cn21.ecloud.activity.FeedBackActivity;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;

class TransferingErrorTipClick implements View.OnClickListener {
    final TransferingFileFragment fragment;

    TransferingErrorTipClick(TransferingFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Tapping the tip opens feedback, either the in-app screen or CommonUtils.openFeedback
        // depending on the login channel. Both views then clear checkErrorOnRefresh and hide the
        // tip, in opposite order.
        switch (view.getId()) {
            case R.id.error_tip_container:
                // channel 48 uses the in-app feedback screen
                if (48 == AppPreferences.getLastLoginChannel(this.fragment.mContext)) {
                    intent = new Intent(this.fragment.mContext, FeedBackActivity.class);
                    this.fragment.startActivity(intent);
                } else {
                    CommonUtils.openFeedback(this.fragment.getActivity());
                }
                this.fragment.checkErrorOnRefresh = false;
                this.fragment.hideErrorTip();
                return;
            case R.id.error_tip_closed_btn:
                this.fragment.hideErrorTip();
                this.fragment.checkErrorOnRefresh = false;
                return;
            // Any other view id is ignored and changes no state.
            default:
                return;
        }
    }
}
