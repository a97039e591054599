/*
 * Creator behind DeviceTaskInfo.CREATOR. It unparcels through the package-private constructor and
 * returns arrays of the requested size filled with null.
 */
package com.cn21.sdk.family.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class DeviceTaskInfoCreator implements Parcelable.Creator<DeviceTaskInfo> {
	@Override
	public DeviceTaskInfo createFromParcel(Parcel source) {
		return new DeviceTaskInfo(source);
	}

	@Override
	public DeviceTaskInfo[] newArray(int size) {
		return new DeviceTaskInfo[size];
	}
}
