/*
 * Parcelable factory behind StartQosV2.CREATOR; it delegates to the protected parcel constructor
 * and sizes arrays for the framework.
 */
package com.cn21.ecloud.analysis.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class StartQosV2Creator implements Parcelable.Creator<StartQosV2> {
    @Override
    public StartQosV2 createFromParcel(Parcel source) {
        return new StartQosV2(source);
    }

    @Override
    public StartQosV2[] newArray(int size) {
        return new StartQosV2[size];
    }
}
