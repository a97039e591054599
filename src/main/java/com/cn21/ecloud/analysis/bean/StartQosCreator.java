/*
 * Parcelable factory behind StartQos.CREATOR; it delegates to the protected parcel constructor and
 * allocates typed arrays.
 */
package com.cn21.ecloud.analysis.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class StartQosCreator implements Parcelable.Creator<StartQos> {
    @Override
    public StartQos createFromParcel(Parcel source) {
        return new StartQos(source);
    }

    @Override
    public StartQos[] newArray(int size) {
        return new StartQos[size];
    }
}
