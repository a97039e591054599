/*
 * Parcelable factory behind TryQosInfo.CREATOR; it delegates to the protected parcel constructor
 * and sizes arrays for the framework.
 */
package com.cn21.ecloud.analysis.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class TryQosInfoCreator implements Parcelable.Creator<TryQosInfo> {
    @Override
    public TryQosInfo createFromParcel(Parcel source) {
        return new TryQosInfo(source);
    }

    @Override
    public TryQosInfo[] newArray(int size) {
        return new TryQosInfo[size];
    }
}
