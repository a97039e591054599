/*
 * Pairs a gift speed-up order id with its QosInfo and carries both as a Parcel or by
 * serialization. The id is written first, and the nested QosInfo follows through its own CREATOR.
 */
package com.cn21.sdk.family.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TryQosInfo implements Parcelable,Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public long saleProdOrderId;//赠送提速订单id
	public QosInfo qosInfo;//每月提速订单对象
	
	public TryQosInfo() {}
	
	protected TryQosInfo(Parcel in) {
		saleProdOrderId=in.readLong();
		// Uses QosInfo's class loader so the platform can locate its CREATOR; a null that was
		// written comes back as null.
		qosInfo=in.readParcelable(QosInfo.class.getClassLoader());
    }

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(saleProdOrderId);
		dest.writeParcelable(qosInfo, flags);
	}
	
	public static final Parcelable.Creator<TryQosInfo> CREATOR
	= new Parcelable.Creator<TryQosInfo>() {
		public TryQosInfo createFromParcel(Parcel in) {
			return new TryQosInfo (in);
		}
	
		public TryQosInfo[] newArray(int size) {
			return new TryQosInfo[size];
		}
	};
}
