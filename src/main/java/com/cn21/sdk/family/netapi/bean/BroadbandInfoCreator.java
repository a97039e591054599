/*
 * Parcelable creator behind BroadbandInfo.CREATOR. It calls the package-private Parcel
 * constructor, which is why it shares the package.
 */
package com.cn21.sdk.family.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class BroadbandInfoCreator implements Parcelable.Creator<BroadbandInfo> {
	@Override
	public BroadbandInfo createFromParcel(Parcel source) {
		return new BroadbandInfo(source);
	}

	@Override
	public BroadbandInfo[] newArray(int size) {
		return new BroadbandInfo[size];
	}
}
