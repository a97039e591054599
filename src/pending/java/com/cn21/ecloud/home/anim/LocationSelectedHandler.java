package com.cn21.ecloud.home.anim;

import com.lvfq.pickerview.a_2;

import java.util.ArrayList;

class LocationSelectedHandler implements a_2.a {
    final ProvinceManager owner;

    LocationSelectedHandler(ProvinceManager owner) {
        this.owner = owner;
    }

    @Override
    public void h(int optionValue1, int optionValue2, int optionValue3) {
        if (owner.listener != null) {
            String provinceName = owner.provinces == null ? "" : owner.provinces.get(optionValue1).Qw();
            String provinceCode = owner.provinces == null ? "" : owner.provinces.get(optionValue1).cityCode;
            provinceCode = provinceCode == null ? "" : provinceCode;
            String cityName = owner.cities == null ? "" : owner.cities.get(optionValue1).get(optionValue2).Qw();
            String cityCode = owner.cities == null ? "" : owner.cities.get(optionValue1).get(optionValue2).cityCode;
            cityCode = cityCode == null ? "" : cityCode;
            owner.listener.onLocationSelected(provinceName, cityName, provinceCode, cityCode);
        }
    }
}
