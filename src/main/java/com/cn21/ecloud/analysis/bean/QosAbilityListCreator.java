/*
 * Parcelable factory behind QosAbilityList.CREATOR; it delegates to the protected parcel
 * constructor and allocates typed arrays for the framework.
 */
package com.cn21.ecloud.analysis.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class QosAbilityListCreator implements Parcelable.Creator<QosAbilityList> {
    @Override
    public QosAbilityList createFromParcel(Parcel source) {
        return new QosAbilityList(source);
    }

    @Override
    public QosAbilityList[] newArray(int size) {
        return new QosAbilityList[size];
    }
}
