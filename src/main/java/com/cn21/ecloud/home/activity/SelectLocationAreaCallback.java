/*
 * Copies a chosen province and area into the location activity's fields and label. selectedCity
 * falls back to the province name when no city is given, as with a province-only pick.
 */
package com.cn21.ecloud.home.activity;

import android.text.TextUtils;

import com.cn21.ecloud.home.anim.ProvinceManager.AreaSelectCallback;

class SelectLocationAreaCallback extends AreaSelectCallback {

    final SelectLocationActivity selectLocationActivity;

    SelectLocationAreaCallback(SelectLocationActivity selectLocationActivity) {
        this.selectLocationActivity = selectLocationActivity;
    }

    @Override
    public void onAreaSelected(String provinceName, String cityName, String provinceCode, String areaCode) {
        selectLocationActivity.provinceCode = provinceCode;
        selectLocationActivity.areaCode = areaCode;
        selectLocationActivity.selectedCity = TextUtils.isEmpty(cityName) ? provinceName : cityName;

        // The label always joins the two names with a dash, so an empty cityName leaves a province
        // name followed by a bare dash.
        selectLocationActivity.locationText.setText(provinceName + "-" + cityName);
    }
}
