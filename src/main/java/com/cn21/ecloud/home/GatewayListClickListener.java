package com.cn21.ecloud.home;

import android.content.Intent;
import android.view.View;

import com.cn21.ecloud.R;

/**
 * Clicks of the gateway list: the title's back button leaves, the bind button opens the bind
 * screen.
 */
class GatewayListClickListener implements View.OnClickListener {
    final GatewayListActivity activity;

    GatewayListClickListener(GatewayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bind_yueme_tv) {
            activity.startActivity(new Intent(activity, BindGatewayAcitivity.class));
        } else {
            activity.finish();
        }
    }
}
