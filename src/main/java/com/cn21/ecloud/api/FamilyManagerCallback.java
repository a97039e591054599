/*
 * Turns FamilyManager events into presenter actions: onPreExecute shows a cancellable
 * LoadingDialog, the load and create-success results dismiss it, and a cancelled dialog or
 * finishing activity makes most results be dropped. A loaded list goes to resolveFamilyList, a
 * failure to onError with the pending type, and creation outcomes to onFamilyCreated.
 */
package com.cn21.ecloud.api;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.ui.dialog.LoadingDialog;
import com.cn21.sdk.family.netapi.bean.Family;

class FamilyManagerCallback implements FamilyManager.FamilyManagerListener {
    final FamilyInfoPresenter owner;
    private LoadingDialog indicator;
    boolean cancelled;

    FamilyManagerCallback(FamilyInfoPresenter owner) {
        this.owner = owner;
        indicator = null;
    }

    @Override
    public void onPreExecute() {
        // Reset per request so a cancel from an earlier request does not suppress this one's
        // result.
        cancelled = false;
        indicator = new LoadingDialog(owner.activity);
        indicator.setOnCancelListener(new CancelListener(this));
        indicator.show();
    }

    @Override
    public void onSuccess() {
        if (indicator != null && indicator.isShowing()) {
            indicator.dismiss();
        }
        if (cancelled || owner.activity.isFinishing()) {

            return;
        }
        owner.resolveFamilyList();
    }

    @Override
    public void onFailure(Throwable error) {
        if (indicator != null && indicator.isShowing()) {
            indicator.dismiss();
        }
        if (cancelled || owner.activity.isFinishing() || owner.adListener == null) {
            return;
        } else {
            owner.adListener.onError(owner.pendingType, error);
        }
    }

    @Override
    public void onCreateSuccess(Family family, int source) {
        Logger2.i(FamilyInfoPresenter.TAG, "create family success ,process familyList");
        if (indicator != null && indicator.isShowing()) {
            indicator.dismiss();
        }
        if (cancelled || owner.activity.isFinishing()) {
            return;
        }
        owner.adListener.onFamilyCreated(true, source, family);
    }

    @Override
    public void onCreateFamilyFailed(Throwable error) {
        Logger2.i(FamilyInfoPresenter.TAG, "create family failed,process familyList");
        // Makes the next resolveFamilyList skip the creation attempt for a user who owns no
        // family.
        owner.createFailed = true;
        owner.adListener.onFamilyCreated(false, -1, null);
    }

}
