/*
 * Pack offer record, both parcelable and serializable. The Parcel constructor reads one long, one
 * string and four longs in the order writeToParcel uses. EnjoyPackStatusInfo unparcels lists of it
 * through CREATOR.
 */
package com.cn21.sdk.family.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class EnjoyPackBean implements Parcelable, Serializable{
	private static final long serialVersionUID = 1L;

	public long enjoyNo;
	public String enjoyName;
	public long price;
	public long space;
	public long referVal;
	public long type;

	public EnjoyPackBean () {
		
	}

	/**
	 * Protected, so subclasses can reuse it. EnjoyPackBeanCreator reaches it through package
	 * access.
	 */
	protected EnjoyPackBean(Parcel in) {
		enjoyNo = in.readLong();
		enjoyName = in.readString();
		price = in.readLong();
		space = in.readLong();
		referVal = in.readLong();
		type = in.readLong();
	}

	public static final Creator<EnjoyPackBean> CREATOR = new EnjoyPackBeanCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(enjoyNo);
		dest.writeString(enjoyName);
		dest.writeLong(price);
		dest.writeLong(space);
		dest.writeLong(referVal);
		dest.writeLong(type);
	}
}
