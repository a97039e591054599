package com.cn21.ecloud.analysis.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The CREATOR used to rebuild a QosInfoV2 from a Parcel.
 */
final class QosInfoV2Creator implements Parcelable.Creator<QosInfoV2> {
    @Override
    public QosInfoV2 createFromParcel(Parcel source) {
        return new QosInfoV2(source);
    }

    @Override
    public QosInfoV2[] newArray(int size) {
        return new QosInfoV2[size];
    }
}
