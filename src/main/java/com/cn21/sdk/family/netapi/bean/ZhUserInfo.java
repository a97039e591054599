/*
 * Holds a user's profile data and passes it as a Parcel or by serialization. The Parcel carries
 * the same six values in the same order in both directions.
 */
package com.cn21.sdk.family.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ZhUserInfo implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;
	
	public Long userId;	           //	用户ID
	public String userName;	       //	登录名
	public String nickName;	       //	昵称
	public String userIconUrl;	   //	头像地址
	public String userIconUrl2;	   //	头像地址2
	public String userIconUrl3;	   //	头像地址3
	
	public ZhUserInfo() {}

	/**
	 * Public, so callers can build it straight from a Parcel.
	 */
	public ZhUserInfo(Parcel in) {
		userId = in.readLong();
		userName = in.readString();
		nickName = in.readString();
		userIconUrl = in.readString();
		userIconUrl2 = in.readString();
		userIconUrl3 = in.readString();
	}

    @Override
	public int describeContents() {
		return 0;
	}

    @Override
	public void writeToParcel(Parcel dest, int flags) {
		// userId is a boxed Long that writeLong unboxes, so it must be set before writing; reading
		// it back always gives a non-null value.
		dest.writeLong(userId);
		dest.writeString(userName);
		dest.writeString(nickName);
		dest.writeString(userIconUrl);
		dest.writeString(userIconUrl2);
		dest.writeString(userIconUrl3);
	}
	
	public static final Parcelable.Creator<ZhUserInfo> CREATOR = new Parcelable.Creator<ZhUserInfo>() {
		public ZhUserInfo createFromParcel(Parcel in) {
			return new ZhUserInfo (in);
		}
	
		public ZhUserInfo[] newArray(int size) {
			return new ZhUserInfo[size];
		}
	};
}
