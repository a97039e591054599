/*
 * Wraps a list of QosInfo so the whole list can travel in one Parcel or be serialized.
 */
package com.cn21.sdk.family.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QosAbilityList implements Parcelable,Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public List<QosInfo> qosAbilityList=new ArrayList<QosInfo>();
	
	public QosAbilityList() {}
	
	protected QosAbilityList(Parcel in) {
		qosAbilityList=new ArrayList<QosInfo>();
		// readList appends into the list it is given and finds QosInfo's CREATOR through this
		// class loader, which is why the list is made fresh and empty just before reading.
		in.readList(qosAbilityList, QosInfo.class.getClassLoader());
    }

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(qosAbilityList);
	}
	
	public static final Parcelable.Creator<QosAbilityList> CREATOR
	= new Parcelable.Creator<QosAbilityList>() {
		public QosAbilityList createFromParcel(Parcel in) {
			return new QosAbilityList (in);
		}
	
		public QosAbilityList[] newArray(int size) {
			return new QosAbilityList[size];
		}
	};
}
