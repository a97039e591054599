/*
 * Describes one speed-up product order and carries it across components as a Parcel, or through
 * Java serialization under its own version number 2. writeToParcel and the Parcel constructor
 * handle all fourteen fields in one fixed order that differs from the declaration order. Only the
 * match between those two methods matters.
 */
package com.cn21.sdk.family.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class QosInfo implements Parcelable,Serializable{
	
	/**
	 * Named codes for prodType, where 3 is the up-and-down type.
	 */
	public static final long PROD_TYPE_UP = 1;
	public static final long PROD_TYPE_DOWN = 2;
	public static final long PROD_TYPE_UP_AND_DOWN = 3;
	
	private static final long serialVersionUID = 2L;
	
	public long qosSn;//qos订单对象id
	public String prodCode;//产品包Id
	public String prodName;//产品包名称
	public long prodType;//产品包类型
	public long totalMinutes;//产品包总时长（分钟）
	public long usedMinutes;//产品包已用时长
	public long restMinutes;//产品包剩余时长
	public long upRate;//商品限速上行带宽k
	public long downRate;//商品限速下行带宽k
	public long upQosRate;//加速上行带宽k
	public long downQosRate;//加速下行带宽k
	public long remainingTime;//剩余加速时长对象
	public String isSpeedup;//是否提速中  0不在 1在
	/**
	 * Starts at -1, outside the listed codes, until assigned; a Parcel read always overwrites it
	 * with whatever value was written.
	 */
	public long busiType = -1;//业务类型 0宽带 1智家 2迷你宽带
	
	public QosInfo() {}
	
	/**
	 * Reads in exactly the writeToParcel order, from prodName to busiType; swapping the reads of
	 * upQosRate and downRate, for example, would silently trade those two values.
	 */
	protected QosInfo(Parcel in) {
		prodName= in.readString();
		prodCode=in.readString();
		totalMinutes=in.readLong();
		usedMinutes=in.readLong();
		restMinutes=in.readLong();
		upRate=in.readLong();
		upQosRate=in.readLong();
		downRate=in.readLong();
		downQosRate=in.readLong();
		isSpeedup=in.readString();
		qosSn=in.readLong();
		remainingTime=in.readLong();
		prodType=in.readLong();
		busiType=in.readLong();
    }

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(prodName);
		dest.writeString(prodCode);
		dest.writeLong(totalMinutes);
		dest.writeLong(usedMinutes);
		dest.writeLong(restMinutes);
		dest.writeLong(upRate);
		dest.writeLong(upQosRate);
		dest.writeLong(downRate);
		dest.writeLong(downQosRate);
		dest.writeString(isSpeedup);
		dest.writeLong(qosSn);
		dest.writeLong(remainingTime);
		dest.writeLong(prodType);
		dest.writeLong(busiType);
	}
	
	public static final Parcelable.Creator<QosInfo> CREATOR
	= new Parcelable.Creator<QosInfo>() {
		public QosInfo createFromParcel(Parcel in) {
			return new QosInfo (in);
		}
	
		public QosInfo[] newArray(int size) {
			return new QosInfo[size];
		}
	};
}
