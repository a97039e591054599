/*
 * Stores a province and area choice on the bandwidth verification screen and shows the chosen
 * place name on the city button.
 */
package com.cn21.ecloud.home.activity;

import android.text.TextUtils;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.home.anim.ProvinceManager.AreaSelectCallback;

class VerifyAreaCallback extends AreaSelectCallback{

    final VerifyBandWidthAndIdActivity verifyActivity;

    VerifyAreaCallback(VerifyBandWidthAndIdActivity verifyActivity) {
        this.verifyActivity = verifyActivity;
    }

    @Override
    public void onAreaSelected(String provinceName, String cityName, String provinceCode, String areaCode) {
        verifyActivity.provinceCode = provinceCode;
        verifyActivity.areaCode = areaCode;
        // When cityName is empty, for example after a province-only pick, the province name is
        // used, and that is what the button shows and the log records.
        verifyActivity.selectedCity = TextUtils.isEmpty(cityName) ? provinceName :
                cityName;
        verifyActivity.cityButton.setText(verifyActivity.selectedCity);
        Logger2.log("VerifyBandWidthAndId", "user selected province : %s, area : %s, city name : %s",
                verifyActivity.provinceCode, verifyActivity.areaCode, verifyActivity.selectedCity);
    }
}
