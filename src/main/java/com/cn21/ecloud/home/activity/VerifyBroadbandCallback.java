/*
 * Reacts to each step of the broadband verification flow for the verify screen. A lookup by mobile
 * picks the broadband: one result is accepted at once, two to five open a chooser, and none or six
 * and more fall back to queryBroadbandInfo. A successful bind fetches the broadband's info, which
 * leads to a formal family being created, to plain verification, or to a dialog saying another
 * phone owns it. Created families open the success screen. Failures dismiss the loading dialog and
 * show a dialog or toast.
 */
package com.cn21.ecloud.home.activity;

import android.text.TextUtils;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.home.broadband.BroadbandManager.BroadbandCallback;
import com.cn21.ecloud.utils.AppPreferences;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.family.netapi.bean.BroadbandInfo;
import com.cn21.sdk.family.netapi.bean.BroadbandList;
import com.cn21.sdk.family.netapi.bean.Family;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

class VerifyBroadbandCallback extends BroadbandCallback {

    final VerifyBandWidthAndIdActivity verifyActivity;

    VerifyBroadbandCallback(VerifyBandWidthAndIdActivity verifyActivity) {
        this.verifyActivity = verifyActivity;
    }

    @Override
    public void onBroadbandListFailed(Exception e) {
        Logger2.w("VerifyBandWidthAndId", "on Query GD Broadband List By Mobile Failed", e);
        // A failed lookup by mobile does not end the flow; it falls through to queryBroadbandInfo,
        // just like an empty list does.
        verifyActivity.queryBroadbandInfo();
    }

    @Override
    public void onWifiListFailed(Exception e) {
        Logger2.w("VerifyBandWidthAndId", "on Query Broadband List By Ip Failed", e);
        verifyActivity.dismissLoading();
        // The manual binding form is shown so that the user can type the account.
        verifyActivity.showBindingContent();
    }

    @Override
    public void onBroadbandListLoaded(BroadbandList broadbandList) {
        // True only for a non-null list with at least one entry.
        boolean hasBroadbandNumber = broadbandList != null && broadbandList.broadbandList != null
                && !broadbandList.broadbandList.isEmpty();
        if (hasBroadbandNumber) {
            int broadbandListCount = broadbandList.broadbandList.size();
            if (broadbandListCount == 1) {
                Logger2.d("VerifyBandWidthAndId", "get one broadband number");
                verifyActivity.dismissLoading();
                // With exactly one broadband, its number becomes mAccount before
                // onBandwidthVerified runs.
                verifyActivity.mAccount = broadbandList.broadbandList.get(0).broadbandNumber;
                verifyActivity.onBandwidthVerified();
            } else if (broadbandListCount >= 2 && broadbandListCount <= 5) {
                Logger2.d("VerifyBandWidthAndId", "go to choose broadband number");
                verifyActivity.openSelectBroadBand(broadbandList);
            } else {
                // Only lists of six or more entries reach this branch, because empty lists take
                // the outer else. They fall back to queryBroadbandInfo and also get the too-many
                // tip.
                Logger2.d("VerifyBandWidthAndId", "try to get broadband number by ip");
                verifyActivity.queryBroadbandInfo();
                if (broadbandListCount > 5) {
                    verifyActivity.bindingTipView.setText(R.string.too_many_bandwidth_tip);
                }
            }
        } else {
            verifyActivity.queryBroadbandInfo();
        }
    }

    @Override
    public void onBroadbandInfoFetched(BroadbandInfo broadbandInfo) {
        // With no info there is nothing more to check, so the bandwidth counts as verified.
        if (broadbandInfo == null) {
            Logger2.d("VerifyBandWidthAndId", "get empty BroadbandInfo");
            verifyActivity.dismissLoading();
            verifyActivity.onBandwidthVerified();
        } else if (TextUtils.isEmpty(broadbandInfo.mobile)) {
            if (broadbandInfo.enjoyNo > 0) {
                Logger2.d("VerifyBandWidthAndId", "get BroadbandInfo with enjoy NO : " + broadbandInfo.enjoyNo);
//                        查询是否有可用权益
                verifyActivity.pendingRequest = verifyActivity.broadbandManager.createFormalFamily(verifyActivity.mAccount, null);
            } else {
                Logger2.d("VerifyBandWidthAndId", "get BroadbandInfo without enjoy pack");
                verifyActivity.dismissLoading();
                verifyActivity.onBandwidthVerified();
            }
        } else {
            // The broadband's mobile is compared with the user name stored in preferences; a match
            // means it is bound to this user.
            String myPhone = AppPreferences.getUserName(verifyActivity);
//                    判断是否是本机号码
            if (broadbandInfo.mobile.equals(myPhone)) {
//                        查询是否有可用权益
                Logger2.d("VerifyBandWidthAndId", "|| get BroadbandInfo and the phone is current user's account");
                if (broadbandInfo.enjoyNo > 0) {
                    Logger2.d("VerifyBandWidthAndId", "|| get BroadbandInfo with enjoy NO : " + broadbandInfo.enjoyNo);
                    verifyActivity.pendingRequest = verifyActivity.broadbandManager.createFormalFamily(broadbandInfo.broadbandNumber, null);
                    // mAccount takes the number from the info, so later steps use that number.
                    verifyActivity.mAccount = broadbandInfo.broadbandNumber;
                } else {
                    Logger2.d("VerifyBandWidthAndId", "|| get BroadbandInfo without enjoy pack");
                    verifyActivity.dismissLoading();
                    verifyActivity.onBandwidthVerified();
                }
            } else {
                // Bound to another phone, verification stops with a dialog instead of creating
                // anything.
                Logger2.d("VerifyBandWidthAndId", "|| get BroadbandInfo! But it has binding other phone");
                verifyActivity.dismissLoading();
                verifyActivity.showUpgradeFailedDialog(verifyActivity.getString(R.string.verify_bandwidth_band_other));
            }
        }
    }

    @Override
    public void onWifiListFetched(BroadbandList broadbandList) {
        // The dialog is dismissed first, so it closes even when the list is empty.
        verifyActivity.dismissLoading();

        String broadbandNum = null;
        boolean hasBroadbandNumber = broadbandList != null && broadbandList.broadbandList != null
                && !broadbandList.broadbandList.isEmpty();
        if (hasBroadbandNumber) {
            // Only the first entry is used, however many are returned.
            broadbandNum = broadbandList.broadbandList.get(0).broadbandNumber;
        }

        verifyActivity.showBindingContent();
        // The field is filled in only for a non-empty number; otherwise it is left as it is for
        // manual input.
        if (!TextUtils.isEmpty(broadbandNum)) {
            verifyActivity.bandwidthEdit.setText(broadbandNum);
            CommonUtils.showToast(verifyActivity, verifyActivity.getString(R.string.auto_input_broadband_number));
        }
    }

    @Override
    public void onFormalFamilyCreated(Family family) {
        Logger2.d("VerifyBandWidthAndId", "on create formal version family success! ID: " + family.id + ", name : " +family.remarkName);
        CommonUtils.trackEvent("binding_broadband_succeeded_members", null);
        // true marks a formal family here; onFamilyCreated passes false for the trial one.
        verifyActivity.openCreateFamilySuccess(family, true);
    }

    @Override
    public void onFamilyCreated(Family family) {
        Logger2.d("VerifyBandWidthAndId", "on create trial version family success! ID: " + family.id + ", name : " + family.remarkName);
        CommonUtils.trackEvent("active_trail_model_members", null);
        verifyActivity.openCreateFamilySuccess(family, false);
    }

    @Override
    public void onBindSucceeded() {
        // After binding, the info for mAccount is fetched. Its result arrives in
        // onBroadbandInfoFetched or onBroadbandInfoFailed, and the loading dialog stays up
        // meanwhile.
        verifyActivity.pendingRequest = verifyActivity.broadbandManager.getBroadbandInfo(verifyActivity.mAccount);
        Logger2.d("VerifyBandWidthAndId", "Verify BandwidthAndId Success");
    }

    @Override
    public void onBindFailed(Exception e) {
        verifyActivity.dismissLoading();
        // A server response error means the account and id were rejected, so a dialog is shown;
        // other errors, or null, get the network toast.
        if (e != null && e instanceof FamilyResponseException) {
            verifyActivity.showUpgradeFailedDialog(verifyActivity.getString(R.string.verify_bandwidth_id_failed));
        } else {
            CommonUtils.showToast(verifyActivity, verifyActivity.getString(R.string.net_exception_tip));
        }
        Logger2.w("VerifyBandWidthAndId", "on Verify Bandwidth And Id Failed", e);
    }

    @Override
    public void onBroadbandInfoFailed(Exception e) {
        verifyActivity.dismissLoading();
        // A server error while fetching the info still counts as verified, while a network error
        // stops with a toast.
        if (e != null && e instanceof FamilyResponseException) {
            verifyActivity.onBandwidthVerified();
        } else {
            CommonUtils.showToast(verifyActivity, verifyActivity.getString(R.string.net_exception_tip));
        }
        if (e != null) {
            Logger2.w("VerifyBandWidthAndId", "get BroadbandInfo failed", e);
        }
    }

    @Override
    public void onFormalFamilyFailed(Exception e) {
        verifyActivity.dismissLoading();
        if (e != null && e instanceof FamilyResponseException) {
            CommonUtils.showToast(verifyActivity, "创建正式版家庭共享失败");
        } else {
            CommonUtils.showToast(verifyActivity, verifyActivity.getString(R.string.net_exception_tip));
        }
        // A failed formal creation is tracked here; success is tracked in onFormalFamilyCreated.
        CommonUtils.trackEvent("binding_broadband_failed_members", null);
        Logger2.w("VerifyBandWidthAndId", "Create Formal Version Family Failed", e);
    }

    @Override
    public void onFamilyCreateFailed(Exception e) {
        verifyActivity.dismissLoading();
        if (e != null && e instanceof FamilyResponseException) {
            CommonUtils.showToast(verifyActivity, "创建试用版家庭共享失败");
        } else {
            CommonUtils.showToast(verifyActivity, verifyActivity.getString(R.string.net_exception_tip));
        }
        Logger2.w("VerifyBandWidthAndId", "Create Trial Version Family Failed", e);
    }


}
