/*
 * Parcelable factory behind TrailQosInfo.CREATOR; it delegates to the protected parcel constructor
 * and allocates typed arrays.
 */
package com.cn21.ecloud.analysis.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class TrailQosInfoCreator implements Parcelable.Creator<TrailQosInfo> {
    @Override
    public TrailQosInfo createFromParcel(Parcel source) {
        return new TrailQosInfo(source);
    }

    @Override
    public TrailQosInfo[] newArray(int size) {
        return new TrailQosInfo[size];
    }
}
