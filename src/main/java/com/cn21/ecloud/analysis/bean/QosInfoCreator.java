/*
 * Parcelable factory behind QosInfo.CREATOR; it rebuilds an instance through the protected parcel
 * constructor and allocates typed arrays on request.
 */
package com.cn21.ecloud.analysis.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class QosInfoCreator implements Parcelable.Creator<QosInfo> {
    @Override
    public QosInfo createFromParcel(Parcel source) {
        return new QosInfo(source);
    }

    @Override
    public QosInfo[] newArray(int size) {
        return new QosInfo[size];
    }
}
