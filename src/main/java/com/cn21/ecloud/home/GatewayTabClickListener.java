package com.cn21.ecloud.home;

import android.view.View;

import com.cn21.ecloud.R;

/**
 * Clicks of the gateway screen's title and tabs: back closes the screen, a tab shows its page.
 */
class GatewayTabClickListener implements View.OnClickListener {
    final GatewayManagerActivity activity;

    GatewayTabClickListener(GatewayManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left_rlyt:
                activity.onBackPressed();
                break;
            case R.id.remote_download:
                activity.mPager.setCurrentItem(0);
                break;
            case R.id.local_gateway_file:
                activity.mPager.setCurrentItem(1);
                break;
        }
    }
}
