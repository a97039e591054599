package com.cn21.ecloud.home.activity;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.R;
import com.cn21.ecloud.home.broadband.BroadbandManager;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.family.netapi.bean.EnjoyPackStatusInfo;
import com.cn21.sdk.family.netapi.bean.Family;
import com.cn21.sdk.family.netapi.exception.FamilyResponseException;

/**
 * Results of the order-status query and of ordering the enjoy pack. Status 1 means the pack is
 * already ordered, status 2 that an order is in progress; otherwise the packs are listed.
 */
class OrderEnjoyPackCallback extends BroadbandManager.BroadbandCallback {
    private static final String TAG = "OrderEnjoyPack";

    final OrderEnjoyPackActivity activity;

    OrderEnjoyPackCallback(OrderEnjoyPackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEnjoyPackStatusLoaded(EnjoyPackStatusInfo info) {
        activity.dismissProgress();
        if (info.status == 1) {
            activity.onAlreadyOrdered();
        } else if (info.status == 2) {
            activity.onOrdering();
        } else {
            activity.showEnjoyPackStatus(info);
        }
    }

    @Override
    public void onEnjoyPackFailed(Exception e) {
        activity.dismissProgress();
        Logger2.w(TAG, "query enjoy pack status failed", e);
        CommonUtils.showToast(activity, activity.getString(R.string.net_exception_tip));
    }

    @Override
    public void onFamilyWithBroadbandCreated(Family family) {
        activity.onFamilyCreated(family);
    }

    @Override
    public void onFamilyWithBroadbandFailed(Exception e) {
        activity.dismissProgress();
        Logger2.w(TAG, "order enjoy pack failed", e);
        if (e instanceof FamilyResponseException) {
            CommonUtils.showToast(activity, "订购乐享包失败");
        } else {
            CommonUtils.showToast(activity, activity.getString(R.string.net_exception_tip));
        }
    }
}
