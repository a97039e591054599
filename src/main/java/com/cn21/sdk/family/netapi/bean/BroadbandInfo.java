/*
 * Broadband account record that can be parceled between Android components or serialized. The
 * Parcel constructor and writeToParcel share one field order. The mobile field is not part of that
 * order, so it is null after unparceling.
 */
package com.cn21.sdk.family.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 查询用户拥有宽带返回参数
 *
 */
public class BroadbandInfo implements Parcelable, Serializable{
	
	private static final long serialVersionUID = 1L;

	public String broadbandNumber;
	public String mobile;
	public String state;
	public long rate;//下行前宽带速率（M）
	public int enjoyNo;//是否能够添加套包，0：则不能添加，1：可以添加
	public int flowNo;//是否使用流量，0：不使用，1：使用。
	public String province;//省份
	public String city;//城市
	public long broadbandOrder;//宽带限速专用：表ID主键
	
	public BroadbandInfo () {
		
	}

	/**
	 * Package-private, so only BroadbandInfoCreator in this package builds instances from a
	 * parcel. Reads must stay in the order writeToParcel uses.
	 */
	BroadbandInfo(Parcel in) {
		broadbandNumber = in.readString();
		state = in.readString();
		rate = in.readLong();
		enjoyNo = in.readInt();
		flowNo = in.readInt();
		province = in.readString();
		city = in.readString();
		broadbandOrder = in.readLong();
	}

	public static final Creator<BroadbandInfo> CREATOR = new BroadbandInfoCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(broadbandNumber);
		dest.writeString(state);
		dest.writeLong(rate);
		dest.writeInt(enjoyNo);
		dest.writeInt(flowNo);
		dest.writeString(province);
		dest.writeString(city);
		dest.writeLong(broadbandOrder);
	}
	
}
