/*
 * Receives the province and city chosen in the area picker. It stores both codes and a display
 * name on the binding activity, shows the name in the city text view and logs all three values.
 */
package com.cn21.ecloud.home.activity;

import android.text.TextUtils;

import com.cn21.base.util.common.Logger2;
import com.cn21.ecloud.home.anim.ProvinceManager.AreaSelectCallback;

class BandWidthAreaCallback extends AreaSelectCallback
{
    final BindingBandWidthActivity activity;

    BandWidthAreaCallback( BindingBandWidthActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onAreaSelected( String province, String city, String provinceCode, String cityCode )
    {
        activity.provinceCode = provinceCode;
        activity.areaCode = cityCode;
        // A pick whose city is empty or null displays the province name instead.
        activity.cityName = !TextUtils.isEmpty( city ) ? city : province;
        activity.cityText.setText( activity.cityName );
        Logger2.log( "BindingBandWidth", "user selected province : %s, area : %s, city name : %s",
                activity.provinceCode, activity.areaCode, activity.cityName );
    }
}
