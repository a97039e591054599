/*
 * Pack status for one broadband number, holding a list of EnjoyPackBean. The list is parceled as a
 * typed list after the number and status.
 */
package com.cn21.sdk.family.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class EnjoyPackStatusInfo implements Parcelable, Serializable{

	private static final long serialVersionUID = 1L;

	public String broadbandNumber;
	public long status;
	public ArrayList<EnjoyPackBean> enjoyPackList;
	
	public EnjoyPackStatusInfo () {
		
	}

	protected EnjoyPackStatusInfo(Parcel in) {
		broadbandNumber = in.readString();
		status = in.readLong();
		// This pairs with writeTypedList below. A null list is written as -1 and read back as
		// null.
		enjoyPackList = in.createTypedArrayList(EnjoyPackBean.CREATOR);
	}

	public static final Creator<EnjoyPackStatusInfo> CREATOR = new EnjoyPackStatusInfoCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(broadbandNumber);
		dest.writeLong(status);
		dest.writeTypedList(enjoyPackList);
	}
}
