/*
 * Parcelable factory behind QosTryCheckResponse.CREATOR; it delegates to the protected parcel
 * constructor and sizes arrays for the framework.
 */
package com.cn21.ecloud.analysis.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class QosTryCheckResponseCreator implements Parcelable.Creator<QosTryCheckResponse> {
    @Override
    public QosTryCheckResponse createFromParcel(Parcel source) {
        return new QosTryCheckResponse(source);
    }

    @Override
    public QosTryCheckResponse[] newArray(int size) {
        return new QosTryCheckResponse[size];
    }
}
