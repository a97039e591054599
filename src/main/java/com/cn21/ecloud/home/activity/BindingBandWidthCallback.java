/*
 * Turns each broadband step result from BroadbandManager into the next step of upgrading a family
 * space on BindingBandWidthActivity. Success callbacks chain requests: verifying the account leads
 * to fetching its broadband info, and that info decides between creating a formal family and
 * querying the broadband number. Each new request is stored in the activity's bindingRequest.
 * Failure callbacks dismiss the progress and pick a reaction by error type. A
 * FamilyResponseException gets a dialog or a fallback request, while any other exception, and
 * null, gets the network toast. formalBandwidthAccount is set when formal creation starts and
 * cleared when it fails.
 */
package com.cn21.ecloud.home.activity;

import android.text.TextUtils;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.home.broadband.BroadbandManager;
import com.cn21.ecloud.ui.ConfirmDialog;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.family.netapi.bean.BroadbandInfo;
import com.cn21.sdk.family.netapi.bean.Family;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

class BindingBandWidthCallback extends BroadbandManager.BroadbandCallback {

    /**
     * Activity whose progress, dialogs and shared fields every callback reads and writes; no state
     * is held here.
     */
    final BindingBandWidthActivity bindingActivity;

    BindingBandWidthCallback(BindingBandWidthActivity activity) {
        this.bindingActivity = activity;
    }

    @Override
    public void onFamilyCreateFailed(Exception e) {
        // Progress is dismissed first so the toast is not covered by it.
        bindingActivity.dismissProgress();

        // A server-reported FamilyResponseException gets the creation-failed toast; any other
        // exception, or null, gets the network tip.
        if (e != null && e instanceof FamilyResponseException) {
            CommonUtils.showToast(bindingActivity, "创建试用版家庭共享失败");
        } else {
            CommonUtils.showToast(bindingActivity, bindingActivity.getString(R.string.net_exception_tip));
        }
        Logger2.w(TAG, "Create Trial Version Family Failed", e);
    }

    @Override
    public void onFormalFamilyFailed(Exception e) {
        bindingActivity.dismissProgress();

        // A FamilyResponseException shows the activity's activate-failed dialog instead of a
        // toast.
        if (e != null && e instanceof FamilyResponseException) {
            bindingActivity.showActivateFailDialog();
        } else {
            CommonUtils.showToast(bindingActivity, bindingActivity.getString(R.string.net_exception_tip));
        }

        CommonUtils.trackEvent("binding_broadband_failed_members", null);
        Logger2.w(TAG, "Create Formal Version Family Failed", e);
        // Clears the account recorded when formal creation was started, so a later success cannot
        // report a stale account.
        bindingActivity.formalBandwidthAccount = null;

    }

    @Override
    public void onQueryGdBroadbandNumberFailed(Exception e) {
        bindingActivity.dismissProgress();

        // In a supported province the failure is ignored and the user goes straight to ordering
        // the enjoy pack; the error is not logged on that path.
        if (bindingActivity.isSupportedProvince()) {
            bindingActivity.openOrderEnjoyPack();
        } else {
            if (e != null && e instanceof FamilyResponseException) {
                bindingActivity.showActivateFailDialog();
            } else {
                CommonUtils.showToast(bindingActivity, bindingActivity.getString(R.string.net_exception_tip));
            }
            Logger2.w(TAG, "on query GD broadband number Failed", e);
        }
    }

    @Override
    public void onBroadbandInfoFailed(Exception e) {
        bindingActivity.dismissProgress();

        // Only a non-server error stops here. A FamilyResponseException falls back to querying the
        // broadband number with the typed account, after the progress has already been dismissed.
        if (e == null || !(e instanceof FamilyResponseException)) {
            CommonUtils.showToast(bindingActivity, bindingActivity.getString(R.string.net_exception_tip));
        } else {
            bindingActivity.bindingRequest = bindingActivity.bandwidthService.queryGdBroadbandNumber(bindingActivity.mAccount);
        }

        if (e != null) {
            Logger2.w(TAG, "get BroadbandInfo failed", e);
        }
    }

    @Override
    public void onBroadbandAuthFailed(Exception e) {
        Logger2.w(TAG, "Verify BroadbandAccount failed", e);
        bindingActivity.dismissProgress();

        // Null, or an error that is not a FamilyResponseException, gets the network toast.
        // Otherwise the exception's reason code selects the dialog text.
        if (e == null || !(e instanceof FamilyResponseException)) {
            CommonUtils.showToast(bindingActivity, bindingActivity.getString(R.string.net_exception_tip));
        } else {
            int reason = ((FamilyResponseException) e).getReason();
            String confirmMsg;
            // Reason 115 selects the activate_fail_with_weak_pwd text; every other reason, for
            // example 100, selects the wrong-account-or-password text.
            if (reason == 115) {
                confirmMsg = bindingActivity.getString(R.string.activate_fail_with_weak_pwd);
            } else {
                confirmMsg = bindingActivity.getString(R.string.activate_fail_with_wrong_account_or_pwd);
            }

            ConfirmDialog confirmDialog = new ConfirmDialog(bindingActivity);
            confirmDialog.setContent(null, "升级家庭空间失败", confirmMsg);
            confirmDialog.setConfirmButton("知道了", new DismissVerifyFailedListener(this, confirmDialog));
            confirmDialog.show();
        }
    }

    @Override
    public void onBroadbandAuthSucceeded() {
        // The progress stays up because the follow-up broadband-info request reuses it; its result
        // arrives in onBroadbandInfoFetched or onBroadbandInfoFailed.
        bindingActivity.bindingRequest = bindingActivity.bandwidthService.getBroadbandInfo(bindingActivity.mAccount);
        Logger2.d(TAG, "Verify BroadbandAccount Success");
    }

    @Override
    public void onQueryGdBroadbandNumberSuccess() {
        bindingActivity.dismissProgress();
        bindingActivity.openOrderEnjoyPack();
    }

    @Override
    public void onFamilyCreated(Family family) {
        // The success flag false marks a trial family; no progress dismissal happens here.
        Logger2.d(TAG, "on create trial version family success! ID: " + family.id + ", name : " + family.remarkName);

        CommonUtils.trackEvent("active_trail_model_members", null);
        bindingActivity.openCreateFamilySuccess(family, false);
    }

    @Override
    public void onFormalFamilyCreated(Family family) {
        Logger2.d(TAG, "on create formal version family success! ID: " + family.id + ", name : " + family.remarkName);

        CommonUtils.trackEvent("binding_broadband_succeeded_members", null);
        // The flag true tells the success screen that this is a formal family.
        bindingActivity.openCreateFamilySuccess(family, true);
    }

    @Override
    public void onBindInfoFailed(Exception e) {
        bindingActivity.dismissProgress();
        // Reveals the manual-entry content so the user can type an account after a failed lookup.
        bindingActivity.showContent();

        if (e != null) {
            Logger2.w(TAG, "get binding info failed ", e);
        }
    }

    @Override
    public void onBroadbandInfoFetched(BroadbandInfo broadbandInfo) {
        // If no info is returned, the typed account is sent on to the number query.
        if (broadbandInfo == null) {
            Logger2.d(TAG, "get empty BroadbandInfo");
            bindingActivity.bindingRequest = bindingActivity.bandwidthService.queryGdBroadbandNumber(bindingActivity.mAccount);

        } else if (TextUtils.isEmpty(broadbandInfo.mobile)) {
            // With no phone bound, a positive enjoyNo creates a formal family with the typed
            // account and password. Otherwise, for example when enjoyNo is 0, the number from the
            // info is queried instead.
            if (broadbandInfo.enjoyNo > 0) {
                Logger2.d(TAG, "get BroadbandInfo with enjoy NO : " + broadbandInfo.enjoyNo);
                bindingActivity.bindingRequest = bindingActivity.bandwidthService.createFormalFamily(bindingActivity.mAccount, bindingActivity.bandwidthPassword);
                bindingActivity.formalBandwidthAccount = bindingActivity.mAccount;
            } else {
                Logger2.d(TAG, "get BroadbandInfo without enjoy pack");
                bindingActivity.bindingRequest = bindingActivity.bandwidthService.queryGdBroadbandNumber(broadbandInfo.broadbandNumber);
            }

        } else {
            String currentAccount = AppPreferences.getUserName(bindingActivity);

            // A bound phone equal to the logged-in user's name is treated as the user's own
            // binding. Formal creation then uses the broadband number with a null password.
            if (broadbandInfo.mobile.equals(currentAccount)) {
                Logger2.d(TAG, "|| get BroadbandInfo and the phone is current user's account");

                if (broadbandInfo.enjoyNo > 0) {
                    Logger2.d(TAG, "|| get BroadbandInfo with enjoy NO : " + broadbandInfo.enjoyNo);
                    bindingActivity.bindingRequest = bindingActivity.bandwidthService.createFormalFamily(broadbandInfo.broadbandNumber, null);
                    bindingActivity.formalBandwidthAccount = broadbandInfo.broadbandNumber;
                } else {
                    Logger2.d(TAG, "|| get BroadbandInfo without enjoy pack");
                    bindingActivity.bindingRequest = bindingActivity.bandwidthService.queryGdBroadbandNumber(broadbandInfo.broadbandNumber);
                }

            } else {
                Logger2.d(TAG, "|| get BroadbandInfo! But it has binding other phone");
                // The account is bound to a different phone, so the chain stops here and the user
                // is told in a dialog.
                bindingActivity.dismissProgress();

                ConfirmDialog confirmDialog = new ConfirmDialog(bindingActivity);
                confirmDialog.setContent(null, "升级家庭空间失败",
                        "您输入的宽带账号已被其它家庭共享绑定，请重新输入正确的宽带账号");
                confirmDialog.setConfirmButton("知道了", new DismissBindingFailedListener(this, confirmDialog));
                confirmDialog.show();
            }

        }
    }

    @Override
    public void onBindInfoLoaded(BroadbandInfo broadbandInfo) {
        // A missing record or empty broadband number is routed through onBindInfoFailed(null),
        // which shows the entry form without logging an exception.
        if (broadbandInfo == null || TextUtils.isEmpty(broadbandInfo.broadbandNumber)) {
            Logger2.d(TAG, "no binding info with : " + AppPreferences.getUserName(bindingActivity));
            onBindInfoFailed(null);

        } else if (TextUtils.isEmpty(broadbandInfo.mobile)) {
            Logger2.w(TAG, "get binding info with empty phone ??");
            bindingActivity.dismissProgress();
            bindingActivity.showContent();

        } else {
            // The same enjoyNo test as in onBroadbandInfoFetched. Without a pack, the activity's
            // queryBandwidthInfo decides the next request for this record.
            if (broadbandInfo.enjoyNo > 0) {
                Logger2.d(TAG, "get binding info with enjoy no : " + broadbandInfo.enjoyNo);
                bindingActivity.bindingRequest = bindingActivity.bandwidthService.createFormalFamily(broadbandInfo.broadbandNumber, null);
                bindingActivity.formalBandwidthAccount = broadbandInfo.broadbandNumber;
            } else {
                Logger2.d(TAG, "get binding info without enjoy pack");
                bindingActivity.bindingRequest = bindingActivity.queryBandwidthInfo(broadbandInfo);
            }
        }
    }

    /**
     * The same tag is used by BroadbandNumberQueryCallback, so both callbacks' logs can be
     * filtered together.
     */
    private static final String TAG = "BindingBandWidth";
}
