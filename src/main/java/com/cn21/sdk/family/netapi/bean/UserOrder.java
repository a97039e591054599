/*
 * Describes one purchase order, with its times kept as strings, and passes it between components
 * as a Parcel. Unlike most beans beside it, it is Parcelable only, not Serializable. Its
 * constructor reads the nine values in the order writeToParcel writes them.
 */
package com.cn21.sdk.family.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserOrder implements Parcelable{
	public long saleProdOrderId;//订单id
	public String payUrl;//订单回调地址
	public long realPayMoney;//订单金额
	public String saleProdId;//商品id
	public String payChannel;//支付渠道
	public long orderStatus;//订单状态
	public String createTime;//创建时间
	public String beginTime;//订单开始时间
	public String endTime;//订单结束时间

	public UserOrder() {}
	
	/**
	 * Reads are positional: adding a field to only one of the two methods would shift payUrl's
	 * string into the slot read as the long realPayMoney, and every value after it with it.
	 */
	protected UserOrder(Parcel in) { 
		saleProdOrderId=in.readLong();
		payUrl = in.readString();
		realPayMoney=in.readLong();
		saleProdId=in.readString();
		payChannel=in.readString();
		orderStatus=in.readLong();
		createTime=in.readString();
		beginTime=in.readString();
		endTime=in.readString();
    }

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(saleProdOrderId);
		dest.writeString(payUrl);
		dest.writeLong(realPayMoney);
		dest.writeString(saleProdId);
		dest.writeString(payChannel);
		dest.writeLong(orderStatus);
		dest.writeString(createTime);
		dest.writeString(beginTime);
		dest.writeString(endTime);
	}
	
	public static final Parcelable.Creator<UserOrder> CREATOR
	= new Parcelable.Creator<UserOrder>() {
		public UserOrder createFromParcel(Parcel in) {
			return new UserOrder (in);
		}
	
		public UserOrder[] newArray(int size) {
			return new UserOrder[size];
		}
	};
}
