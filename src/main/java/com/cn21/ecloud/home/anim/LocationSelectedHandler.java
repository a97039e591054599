/*
 * Receives the indices chosen in the two-level area picker and passes the province and city names
 * and codes to the owner's callback. The first two indices address ProvinceManager's parallel
 * provinces and cities lists, and the third is ignored. Null lists or codes become empty strings.
 */
package com.cn21.ecloud.home.anim;

import com.lvfq.pickerview.OptionsPickerView;

import java.util.ArrayList;

class LocationSelectedHandler implements OptionsPickerView.OnOptionsSelectListener {
    final ProvinceManager owner;

    LocationSelectedHandler(ProvinceManager owner) {
        this.owner = owner;
    }

    @Override
    public void onOptionsSelect(int optionValue1, int optionValue2, int optionValue3) {
        if (owner.listener != null) {
            String provinceName = owner.provinces == null ? "" : owner.provinces.get(optionValue1).getPickerViewText();
            String provinceCode = owner.provinces == null ? "" : owner.provinces.get(optionValue1).cityCode;
            provinceCode = provinceCode == null ? "" : provinceCode;
            String cityName = owner.cities == null ? "" : owner.cities.get(optionValue1).get(optionValue2).getPickerViewText();
            String cityCode = owner.cities == null ? "" : owner.cities.get(optionValue1).get(optionValue2).cityCode;
            cityCode = cityCode == null ? "" : cityCode;
            owner.listener.onAreaSelected(provinceName, cityName, provinceCode, cityCode);
        }
    }
}
