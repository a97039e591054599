/*
 * Creator behind EnjoyPackBean.CREATOR. It is also passed to createTypedArrayList when
 * EnjoyPackStatusInfo reads its pack list.
 */
package com.cn21.sdk.family.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class EnjoyPackBeanCreator implements Parcelable.Creator<EnjoyPackBean> {
	@Override
	public EnjoyPackBean createFromParcel(Parcel source) {
		return new EnjoyPackBean(source);
	}

	@Override
	public EnjoyPackBean[] newArray(int size) {
		return new EnjoyPackBean[size];
	}
}
