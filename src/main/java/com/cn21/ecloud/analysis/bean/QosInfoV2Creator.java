package com.cn21.ecloud.analysis.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Its CREATOR type is QosInfo, which is what QosInfoV2.CREATOR is declared with.
 */
final class QosInfoV2Creator implements Parcelable.Creator<QosInfo> {
    @Override
    public QosInfo createFromParcel(Parcel source) {
        return new QosInfo(source);
    }

    @Override
    public QosInfo[] newArray(int size) {
        return new QosInfo[size];
    }
}
