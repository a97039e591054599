/*
 * Drives the UI around a FamilyManager exit or cancel request: onPreExecute shows a loading
 * dialog, and both outcomes dismiss it. On failure the error is shown as a toast. On success the
 * music player is released, an "exitFamily" event carrying true is posted on the default EventBus,
 * and the settings screen is left through onBackPressed. The two create callbacks do nothing.
 */
package com.cn21.ecloud.home.activity;

import com.cn21.ecloud.api.FamilyManager;
import com.cn21.ecloud.service.music.MusicManager;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.sdk.family.netapi.bean.Family;

import org.simple.eventbus.EventBus;

class FamilyExitCallback implements FamilyManager.FamilyManagerListener {
    LoadingDialog indicator;
    final FamilySettingActivity activity;

    FamilyExitCallback(FamilySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreateFamilyFailed(Throwable error) {
    }

    @Override
    public void onCreateSuccess(Family family, int userRole) {
    }

    @Override
    public void onFailure(Throwable error) {
        if (!activity.isFinishing()) {
            if ((indicator != null) && (indicator.isShowing()))
                indicator.dismiss();

            if (error != null)
                activity.showErrorToast(error);
        }
    }

    @Override
    public void onPreExecute() {
        indicator = new LoadingDialog(activity);
        indicator.show();
    }

    @Override
    public void onSuccess() {
        // Nothing runs if the activity is finishing, including the release and the event post.
        if (!activity.isFinishing()) {
            if ((indicator != null) && (indicator.isShowing()))
                indicator.dismiss();

            MusicManager.getInstance().release(this.activity);
            EventBus.getDefault().post(true, "exitFamily");
            this.activity.onBackPressed();
        }
    }
}
