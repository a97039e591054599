/*
 * Pairs a sale product order id with a nested StartQos, sent as a Parcel or serialized;
 * TryQosInfoCreator unparcels it through the protected constructor.
 */
package com.cn21.ecloud.analysis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TryQosInfo implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator<TryQosInfo> CREATOR = new TryQosInfoCreator();

    public long saleProdOrderId;

    public StartQos qosInfo;

    public TryQosInfo() {
    }

    protected TryQosInfo(Parcel parcel) {
        saleProdOrderId = parcel.readLong();
        // The StartQos class loader lets readParcelable find StartQos.CREATOR; a null qosInfo
        // written by writeParcelable reads back as null.
        qosInfo = parcel.readParcelable(StartQos.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(saleProdOrderId);
        // flags is passed on to the nested StartQos write, after the order id, which the
        // constructor reads first.
        dest.writeParcelable(qosInfo, flags);
    }
}
