/*
 * Carries a user's trial status, its start, end and creation times, and the remaining time.
 * Instances can pass between Android components as a Parcel or be Java-serialized. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them (long, three strings,
 * long), so adding or reordering a field means changing both together. CREATOR is how Android
 * rebuilds instances from a Parcel.
 */
package com.cn21.ecloud.analysis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 试用信息
 */
public class TryVipInfo implements Parcelable,Serializable {
	private static final long serialVersionUID = 1L;
	
	public long tryStatus; //是否试用本产品
	public String createTime;
	public String beginTime; //试用开始时间
	public String endTime; //试用结束时间
	public long remainingTime; //剩余的试用时间
	
	public TryVipInfo(){
		super();
	}

	protected TryVipInfo(Parcel in) {
		tryStatus = in.readLong();
		createTime = in.readString();
		beginTime = in.readString();
		endTime = in.readString();
		remainingTime = in.readLong();
	}

	public static final Parcelable.Creator<TryVipInfo> CREATOR = new Parcelable.Creator<TryVipInfo>() {
		@Override
		public TryVipInfo[] newArray(int size) {
			return new TryVipInfo[size];
		}

		@Override
		public TryVipInfo createFromParcel(Parcel source) {
			return new TryVipInfo(source);
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(tryStatus);
		dest.writeString(createTime);
		dest.writeString(beginTime);
		dest.writeString(endTime);
		dest.writeLong(remainingTime);
	}
}
