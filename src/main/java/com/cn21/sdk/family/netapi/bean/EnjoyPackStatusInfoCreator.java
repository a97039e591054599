/*
 * Creator behind EnjoyPackStatusInfo.CREATOR. It rebuilds objects, including their nested pack
 * lists, through the protected Parcel constructor.
 */
package com.cn21.sdk.family.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class EnjoyPackStatusInfoCreator implements Parcelable.Creator<EnjoyPackStatusInfo> {
	@Override
	public EnjoyPackStatusInfo createFromParcel(Parcel source) {
		return new EnjoyPackStatusInfo(source);
	}

	@Override
	public EnjoyPackStatusInfo[] newArray(int size) {
		return new EnjoyPackStatusInfo[size];
	}
}
