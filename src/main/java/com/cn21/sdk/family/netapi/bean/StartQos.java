/*
 * Holds the state of a started speed-up, a subset of the fields QosInfo carries, and passes it as
 * a Parcel or by serialization. Its Parcel order puts remainingTime right after restMinutes and
 * the boosted rates before the plain ones, unlike the field declarations. The constructor and
 * writeToParcel must keep that order in step.
 */
package com.cn21.sdk.family.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class StartQos implements Parcelable,Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public long qosSn;//qos订单对象id
	public String prodCode;//产品包Id
	public long totalMinutes;//产品包总时长（分钟）
	public long usedMinutes;//产品包已用时长
	public long restMinutes;//产品包剩余时长
	public long upRate;//商品限速上行带宽k
	public long downRate;//商品限速下行带宽k
	public long upQosRate;//加速上行带宽k
	public long downQosRate;//加速下行带宽k
	public long remainingTime;//剩余加速时长对象
	
	public StartQos() {}
	
	/**
	 * Ten positional reads match writeToParcel's ten writes; a missing or extra read misaligns
	 * every value after it.
	 */
	protected StartQos(Parcel in) {
		qosSn=in.readLong();
		prodCode=in.readString();
		totalMinutes=in.readLong();
		usedMinutes=in.readLong();
		restMinutes=in.readLong();
		remainingTime=in.readLong();
		upQosRate=in.readLong();
		downQosRate=in.readLong();
		upRate=in.readLong();
		downRate=in.readLong();
    }

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(qosSn);
		dest.writeString(prodCode);
		dest.writeLong(totalMinutes);
		dest.writeLong(usedMinutes);
		dest.writeLong(restMinutes);
		dest.writeLong(remainingTime);
		dest.writeLong(upQosRate);
		dest.writeLong(downQosRate);
		dest.writeLong(upRate);
		dest.writeLong(downRate);
	}
	
	public static final Parcelable.Creator<StartQos> CREATOR
	= new Parcelable.Creator<StartQos>() {
		public StartQos createFromParcel(Parcel in) {
			return new StartQos (in);
		}
	
		public StartQos[] newArray(int size) {
			return new StartQos[size];
		}
	};
}
