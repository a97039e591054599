/*
 * Launches the province-list and mobile-info lookups for an activity and routes both results to
 * one listener. Each query method builds its task, hands it to activity.autoCancel, runs it on the
 * executor from getMainExecutor and returns the AsyncJob. The tasks read activity and listener
 * back from this object.
 */
package com.cn21.ecloud.home.broadband;

import com.cn21.common.util.AsyncJob;
import com.cn21.ecloud.base.BaseActivity;
import com.cn21.ecloud.utils.BaseAsyncTask;
import com.cn21.sdk.family.netapi.bean.MobileInfo;
import com.cn21.sdk.family.netapi.bean.ProvinceList;

public class CityListTask {
    BaseActivity activity;
    ProvinceListCallbackBase listener;

    /**
     * Empty defaults let a listener override only the result it needs.
     */
    public static class ProvinceListCallbackBase {
        public void onProvinceList(ProvinceList provinceList, Exception error) {
        }

        public void onMobileInfo(MobileInfo mobileInfo, Exception error) {
        }
    }

    public CityListTask(BaseActivity activity, ProvinceListCallbackBase listener) {
        this.listener = listener;
        this.activity = activity;
    }

    public AsyncJob queryProvinceList() {
        BaseAsyncTask<Void, Void, ProvinceList> task = new ProvinceListTask(this, activity);
        activity.autoCancel(task);
        return task.executeOn(activity.getMainExecutor(), new Void[0]);
    }

    public AsyncJob queryMobileInfo() {
        BaseAsyncTask<Void, Void, MobileInfo> task = new MobileInfoTask(this, activity);
        activity.autoCancel(task);
        return task.executeOn(activity.getMainExecutor(), new Void[0]);
    }
}
