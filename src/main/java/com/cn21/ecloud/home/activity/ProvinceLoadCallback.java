/*
 * Receives the province list loaded for the location screen and hides the loading indicator. It
 * passes the list and any error on with the flag set to true, and when a list arrived it calls
 * reloadProvinceList.
 */
package com.cn21.ecloud.home.activity;

import com.cn21.ecloud.home.broadband.CityListTask.ProvinceListCallbackBase;
import com.cn21.sdk.family.netapi.bean.ProvinceList;

class ProvinceLoadCallback extends ProvinceListCallbackBase {

    final SelectLocationActivity selectLocationActivity;

    ProvinceLoadCallback(SelectLocationActivity selectLocationActivity) {
        this.selectLocationActivity = selectLocationActivity;
    }

    @Override
    public void onProvinceList(ProvinceList provinceList, Exception e) {
        // Dismissing first means the indicator also goes away when loading failed.
        selectLocationActivity.dismissLoading();
        selectLocationActivity.onProvinceListResult(provinceList, e, true);

        if (provinceList != null) {
            selectLocationActivity.reloadProvinceList();
        }
    }
}
