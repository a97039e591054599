/*
 * Turns the province list held in AppConfig2 into the two parallel lists that a two-level
 * OptionsPickerView needs, then shows the picker. LocationSelectedHandler reports the choice to
 * the AreaSelectCallback. Entry i of provinces pairs with the city list at index i of cities.
 */
package com.cn21.ecloud.home.anim;

import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.sdk.family.netapi.bean.City;
import com.cn21.sdk.family.netapi.bean.CityList;
import com.cn21.sdk.family.netapi.bean.Province;
import com.cn21.sdk.family.netapi.bean.ProvinceList;
import com.lvfq.pickerview.OptionsPickerView;
import com.lvfq.pickerview.model.AreaBean;

import java.util.ArrayList;

public class ProvinceManager {
    private final String TAG = "LocationSelectorBottomDialog";

    ArrayList<AreaBean> provinces = new ArrayList<AreaBean>();
    ArrayList<ArrayList<AreaBean>> cities = new ArrayList<ArrayList<AreaBean>>();
    private BaseActivity activity;
    AreaSelectCallback listener;

    public static class AreaSelectCallback {
        public void onAreaSelected(String province, String city, String provinceCode, String cityCode) {
        }
    }

    public ProvinceManager(BaseActivity activity, AreaSelectCallback cb) {
        this.activity = activity;
        this.listener = cb;
    }

    /**
     * Appends one province and one city list per Province. A province without cities gets a single
     * blank City, so both lists stay aligned and the second wheel has an entry. That placeholder
     * is added to the source city list itself when one exists.
     */
    private void fillData(ProvinceList list) {
        if (list == null) return;
        for (Province p : list.provinceList) {
            AreaBean a1 = new AreaBean();
            a1.name = p.provinceName;
            a1.cityCode = p.provinceCode;
            provinces.add(a1);

            ArrayList<AreaBean> c1 = new ArrayList<AreaBean>();
            CityList cList = p.cityList == null ? new CityList() : p.cityList;
            if (cList.cityList.isEmpty()) {
                cList.cityList.add(new City());
            }
            for (City c : cList.cityList) {
                AreaBean a2 = new AreaBean();
                a2.name = c.cityName;
                a2.cityCode = c.cityCode;
                c1.add(a2);
            }
            cities.add(c1);
        }
    }

    public boolean showSelector() {
        if (AppConfig2.provinceList == null
                || AppConfig2.provinceList.provinceList == null
                || AppConfig2.provinceList.provinceList.isEmpty()) {
            // false tells the caller that no picker was shown because no province data is loaded.
            return false;
        }
        ProvinceList pl = AppConfig2.provinceList;
        // Filled only once per instance, so later changes to AppConfig2.provinceList are not seen
        // by this manager.
        if(provinces.isEmpty()) {
            fillData(pl);
        }
        OptionsPickerView<AreaBean> w = new OptionsPickerView<AreaBean>(activity);
        w.setPicker(provinces, cities, true);
        w.setTitle("选择城市");
        w.setCyclic(false, false, false);
        w.setSelectOptions(0, 0, 0);
        w.setTextSize(18);
        w.setOnoptionsSelectListener(new LocationSelectedHandler(this));
        w.show();
        return true;
    }
}
