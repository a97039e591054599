/*
 * Orders an enjoy pack for a province and area and reports the resulting Family to the
 * BroadbandManager's callback. orderEnjoyPack may first turn the given province, area and city
 * into order codes, using the province list cached in AppConfig2 and fetching that list when it is
 * absent. Any failure in that chain becomes error and a null result, and deliverResult then picks
 * the created or the failed callback.
 */
package com.cn21.ecloud.home.broadband;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.base.AppConfig2;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.family.netapi.bean.Family;

import java.util.ArrayList;

class OrderEnjoyPackTask extends BaseAsyncTask {
    final BroadbandManager presenter;
    final String provinceCode;
    final String areaCode;
    final String cityName;
    final String packCode;
    final int packType;

    private Exception error;

    OrderEnjoyPackTask(BroadbandManager presenter, BaseActivity activity, String provinceCode, String areaCode, String cityName, String packCode, int packType) {
        super(activity);
        this.presenter = presenter;
        this.provinceCode = provinceCode;
        this.areaCode = areaCode;
        this.cityName = cityName;
        this.packCode = packCode;
        this.packType = packType;
    }

    protected void deliverResult(Family result) {
        if (!presenter.activity.isFinishing() && presenter.callback != null) {
            // A null Family reports error, which is null if the service returned null without
            // throwing.
            if (result != null) presenter.callback.onFamilyWithBroadbandCreated(result);
            else presenter.callback.onFamilyWithBroadbandFailed(error);
        }
    }

    protected Family orderEnjoyPack(Void... params) {
        Family result = null;
        try {
            //检查预订的省份等基本信息
            String ordercode = this.provinceCode;
            // Together with ordercode above, these raw province and area values are what get sent
            // unless the branch below replaces them.
            String orderarea = this.areaCode;

            initFamilyService();
            if (!CommonUtils.isUkPhoneNumber(this.provinceCode)) {

                // The province list is fetched only if the shared cache is missing or empty, and
                // it is stored there so later orders can reuse it.
                if (AppConfig2.provinceList == null || AppConfig2.provinceList.provinceList == null || AppConfig2.provinceList.provinceList.isEmpty()) {
                    AppConfig2.provinceList = mFamilyService.getProvinceCodeList();
                }

                // A second check is needed because the fetch can also come back empty; the order
                // then stops with an exception that ends up in error.
                if (AppConfig2.provinceList == null || AppConfig2.provinceList.provinceList == null
                        || AppConfig2.provinceList.provinceList.isEmpty()) {
                    Logger2.d("orderLX", "error!!!provinceList is null");
                    throw new Exception("get getProvinceCodeList error");
                }

                ArrayList<String> orders = CommonUtils.getProvinceCityCodes(this.provinceCode, this.areaCode, this.cityName);
                // The first entry becomes the order code and the second the order area, so a list
                // of "a", "b", "c" yields "a" and "b". A list with a single entry aborts the
                // order.
                if (orders.size() < 2) {
                    Logger2.d("orderLX", "error!!!get order code  error: proviceCode:" + this.provinceCode + " areaCode:" + this.areaCode + "cityName:" + this.cityName);
                    throw new Exception("get order code  error");
                }

                ordercode = orders.get(0);
                orderarea = orders.get(1);
            }
            result = mFamilyService.orderEnjoyPack(this.packCode, this.packType, ordercode, orderarea);
        } catch (Exception e) {
            e.printStackTrace();
            error = e;
        }
        return result;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return orderEnjoyPack((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object family) {
        deliverResult((Family) family);
    }
}
