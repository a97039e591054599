/*
 * On confirm, dismisses the dialog, starts trial family creation through the activity's
 * broadbandManager, and shows a loading dialog whose cancellation cancels that same job.
 */
package com.cn21.ecloud.home.activity;

import android.view.View;

import com.cn21.common.util.AsyncJob;
import com.cn21.ecloud.ui.ConfirmDialog;

class CreateTrialFamilyClickListener implements View.OnClickListener
{
    final VerifyBandWidthAndIdActivity activity;
    final ConfirmDialog dialog;

    CreateTrialFamilyClickListener (VerifyBandWidthAndIdActivity activity, ConfirmDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
        // The job is created before the loading dialog so its handle can be given to the cancel
        // listener.
        AsyncJob createRequest = activity.broadbandManager.createTrialFamily();
        activity.showLoading( "正在创建试用版家庭共享", new CreateTrialFamilyCancelListener(this, createRequest) );
    }
}
