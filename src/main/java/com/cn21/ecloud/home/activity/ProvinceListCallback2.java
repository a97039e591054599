/*
 * Handles the province list reply. It always dismisses the loading dialog first. It then calls the
 * activity's ensureProvinceList when a list came back, or shows a failure toast otherwise. The
 * error argument is not read.
 */
package com.cn21.ecloud.home.activity;

import com.cn21.ecloud.home.broadband.CityListTask.ProvinceListCallbackBase;
import com.cn21.ecloud.utils.CommonUtils;
import com.cn21.sdk.family.netapi.bean.ProvinceList;

class ProvinceListCallback2 extends ProvinceListCallbackBase
{
    final VerifyBandWidthAndIdActivity activity;

    ProvinceListCallback2( VerifyBandWidthAndIdActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onProvinceList( ProvinceList provinceList, Exception error )
    {
        activity.dismissLoading();
        if ( provinceList != null )
        {
            activity.ensureProvinceList();
        }
        else
        {
            CommonUtils.showToast( activity, "获取地市列表失败" );
        }
    }
}
