/*
 * Carries one family's id, remark name and count, and can move between Android components as a
 * Parcel or through Java serialization. writeToParcel and the Parcel constructor must keep the
 * same field order, long then string then long, or the values read back land in the wrong fields.
 */
package com.cn21.sdk.family.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class FamilyMesCount  implements Parcelable,Serializable{
	private static final long serialVersionUID = 1L;
	public Long familyId;		//家庭Id
	public String remarkName;	//家庭Name
	public Long count;			//数量
	

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// familyId and count must be non-null before parcelling, because writeLong unboxes them.
		dest.writeLong(this.familyId);
		dest.writeString(this.remarkName);
		dest.writeLong(this.count);
	}

    public static final Parcelable.Creator<FamilyMesCount> CREATOR = new Parcelable.Creator<FamilyMesCount>() {  
        @Override
        public FamilyMesCount createFromParcel(Parcel in) {  
        	return new FamilyMesCount(in);  
        }  
  
        @Override
        public FamilyMesCount[] newArray(int size) {  
            return new FamilyMesCount[size];  
        }  
    };  
    
    public FamilyMesCount(Parcel in) {
    	this.familyId = in.readLong();
    	this.remarkName = in.readString();
    	this.count = in.readLong();
    }

	public FamilyMesCount(){}
}
