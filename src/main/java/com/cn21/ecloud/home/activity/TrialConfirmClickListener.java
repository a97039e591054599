/*
 * Confirm button for the trial offer: closes the confirm dialog, starts creating the trial family
 * through the bandwidth service, and shows a progress dialog whose cancellation cancels that same
 * job.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

import com.cn21.common.util.AsyncJob;
import com.cn21.ecloud.ui.ConfirmDialog;

class TrialConfirmClickListener implements View.OnClickListener {

    final BindingBandWidthActivity bandwidthActivity;
    final ConfirmDialog dialog;

    TrialConfirmClickListener(BindingBandWidthActivity activity, ConfirmDialog dialog) {
        this.bandwidthActivity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        AsyncJob call = bandwidthActivity.bandwidthService.createTrialFamily();
        bandwidthActivity.showProgressDialog("正在创建试用版家庭共享", new TrialCreateCancelListener(this, call));
    }
}
