/*
 * Fills the location screen from the lookup of the user's mobile information. It sets the province
 * and area codes, the selected city and the label. Province list results are passed on with the
 * flag set to false, unlike ProvinceLoadCallback, which passes true.
 */
package com.cn21.ecloud.home.activity;

import android.text.TextUtils;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.home.broadband.CityListTask.ProvinceListCallbackBase;
import com.cn21.sdk.family.netapi.bean.MobileInfo;
import com.cn21.sdk.family.netapi.bean.ProvinceList;

class SelectLocationInfoCallback extends ProvinceListCallbackBase {

    final SelectLocationActivity selectLocationActivity;

    SelectLocationInfoCallback(SelectLocationActivity selectLocationActivity) {
        this.selectLocationActivity = selectLocationActivity;
    }

    @Override
    public void onMobileInfo(MobileInfo mobileInfo, Exception e) {
        if (mobileInfo != null) {
            selectLocationActivity.provinceCode = mobileInfo.provinceCode;
            selectLocationActivity.areaCode = mobileInfo.areaCode;
            // As with a manual selection, the province stands in when the city is empty.
            selectLocationActivity.selectedCity = TextUtils.isEmpty(mobileInfo.city) ? mobileInfo.province : mobileInfo.city;

            // Null names become empty strings, so the label never shows the word null; with only a
            // province known it reads as that province followed by a dash.
            String province = mobileInfo.province == null ? "" : mobileInfo.province;
            String city = mobileInfo.city == null ? "" : mobileInfo.city;
            selectLocationActivity.locationText.setText(province + "-" + city);
            Logger2.log(SelectLocationActivity.TAG, "获取mobileInfo -- areaCode : %s, province-city: %s", selectLocationActivity.areaCode, selectLocationActivity.selectedCity);
        } else {
            // When the lookup fails nothing on screen changes, and the codes keep their previous
            // values.
            Logger2.d(SelectLocationActivity.TAG, "获取mobileInfo为空", e);
        }
    }

    @Override
    public void onProvinceList(ProvinceList provinceList, Exception e) {
        selectLocationActivity.onProvinceListResult(provinceList, e, false);
    }
}
