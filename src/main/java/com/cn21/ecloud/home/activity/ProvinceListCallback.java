/*
 * Receives the province list result for the binding screen: closes the progress dialog, then calls
 * ensureProvinceList again when a list arrived, or shows a failure toast when the result is null.
 */
package com.cn21.ecloud.home.activity;

import com.cn21.ecloud.home.broadband.CityListTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.family.netapi.bean.ProvinceList;

class ProvinceListCallback extends CityListTask.ProvinceListCallbackBase {

    final BindingBandWidthActivity bandwidthActivity;

    ProvinceListCallback(BindingBandWidthActivity activity) {
        this.bandwidthActivity = activity;
    }

    @Override
    public void onProvinceList(ProvinceList result, Exception error) {
        bandwidthActivity.dismissProgress();
        if (result != null) {
            bandwidthActivity.ensureProvinceList();
        } else {
            CommonUtils.showToast(bandwidthActivity, "获取地市列表失败");
        }
    }
}
