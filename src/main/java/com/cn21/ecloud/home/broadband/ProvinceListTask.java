/*
 * Fetches the province code list through the family service for a CityListTask, caches a non-null
 * list in AppConfig2.provinceList and passes the result and the error to the owner's listener.
 * fetchProvinceList records any exception, and deliverProvinceList does both the caching and the
 * notification.
 */
package com.cn21.ecloud.home.broadband;

import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.sdk.family.netapi.bean.ProvinceList;

class ProvinceListTask extends BaseAsyncTask {
    final CityListTask owner;

    private Exception error;

    ProvinceListTask(CityListTask owner, BaseActivity activity) {
        super(activity);
        this.owner = owner;
    }

    protected ProvinceList fetchProvinceList(Void... params) {
        ProvinceList provinceList = null;
        try {
            initFamilyService();
            provinceList = mFamilyService.getProvinceCodeList();
        } catch (Exception e) {
            e.printStackTrace();
            error = e;
        }
        return provinceList;
    }

    protected void deliverProvinceList(ProvinceList provinceList) {
        if (!owner.activity.isFinishing() && owner.listener != null) {
            // The shared cache is updated only while the activity is still active and a listener
            // exists, so a list fetched for a finishing activity is discarded. A failed fetch
            // leaves the previous cache in place.
            if (provinceList != null) AppConfig2.provinceList = provinceList;
            owner.listener.onProvinceList(provinceList, error);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchProvinceList((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object provinceList) {
        deliverProvinceList((ProvinceList) provinceList);
    }
}
