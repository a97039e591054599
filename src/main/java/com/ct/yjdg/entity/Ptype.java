/*
 * Pairs a type id with a display name. It is parcelled as an int followed by a string.
 */
package com.ct.yjdg.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Ptype implements Parcelable{
	
	private int type_id;
	private String name;
	
	/**
	 * Reads type_id and then name, matching writeToParcel; swapping either side breaks
	 * unparcelling.
	 */
	public static final Parcelable.Creator<Ptype> CREATOR = new Parcelable.Creator<Ptype>() {   
        public Ptype createFromParcel(Parcel in) {   
            Ptype result = new Ptype();   
            result.setType_id(in.readInt());
            result.setName(in.readString());
            return result;   
        }   
  
        public Ptype[] newArray(int size) {   
            return new Ptype[size];   
        }   
    };

	public String getName() {
		return name;
	}

	public int getType_id() {
		return type_id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType_id(int type_id) {
		this.type_id = type_id;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The order here must stay in step with createFromParcel above.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type_id);
		dest.writeString(name);
	}
}
