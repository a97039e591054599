/*
 * Carries a user's broadband speed-up eligibility and order state between Android components as a
 * Parcel, or through Java serialization. The Parcel constructor and writeToParcel form a pair:
 * they read and write the same twelve values in the same order, with the nested QosInfo handled
 * last by its own CREATOR. The platform rebuilds instances through CREATOR, so it must stay
 * public, static and keep that exact name.
 */
package com.cn21.sdk.family.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class QosAbility implements Parcelable,Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public long userId;//用户id
	public long isExistSpeedOrder;//有没有提速订单
	public long saleProdOrderId;//提速产品包订单Id，当有提速订单返回
	public long isExistTryOrder;//是否体验过提速
	public String orderedDialAccount;//订购时绑定拨号账号,当有提速订单是返回
	public String currentDialAccount;//当前绑定拨号账号
	public long dialAreaType;//1:1080  0：非1080
	public long leftSpeedTryNum;//当天剩余次数
	public long speedTryContractId;//体验的contractId
	public long dialOrderStatus;//订购订单状态  1已订购  0未订购 2续订中
	public long dialAbilityStatus;//宽带拨号能力是否有效  1有效  0无效
	public QosInfo qosInfo;//每月提速订单对象 
	
	public QosAbility() {}
	
	/**
	 * Reads values back by position, since a Parcel stores no field names, so a new field must go
	 * at the same spot here and in writeToParcel or every later value shifts.
	 */
	protected QosAbility(Parcel in) {    
		userId = in.readLong();
		isExistSpeedOrder = in.readLong();
		saleProdOrderId = in.readLong();
		isExistTryOrder = in.readLong();
		orderedDialAccount = in.readString();
		currentDialAccount = in.readString();
		dialAreaType = in.readLong();
		leftSpeedTryNum = in.readLong();
		speedTryContractId = in.readLong();
		dialOrderStatus = in.readLong();
		dialAbilityStatus = in.readLong();
		// readParcelable gives back null when null was written, so an absent qosInfo survives the
		// round trip.
		qosInfo = in.readParcelable(QosInfo.class.getClassLoader());
    }

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(userId);
		dest.writeLong(isExistSpeedOrder);
		dest.writeLong(saleProdOrderId);
		dest.writeLong(isExistTryOrder);
		dest.writeString(orderedDialAccount);
		dest.writeString(currentDialAccount);
		dest.writeLong(dialAreaType);
		dest.writeLong(leftSpeedTryNum);
		dest.writeLong(speedTryContractId);
		dest.writeLong(dialOrderStatus);
		dest.writeLong(dialAbilityStatus);
		dest.writeParcelable(qosInfo, flags);
	}
	
	public static final Parcelable.Creator<QosAbility> CREATOR
	= new Parcelable.Creator<QosAbility>() {
		public QosAbility createFromParcel(Parcel in) {
			return new QosAbility (in);
		}
	
		public QosAbility[] newArray(int size) {
			return new QosAbility[size];
		}
	};
}
