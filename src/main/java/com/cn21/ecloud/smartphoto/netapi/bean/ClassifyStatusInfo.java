/*
 * Carries a status code, message and apply status, and can be passed either by Java serialization
 * or as an Android Parcel.
 */
package com.cn21.ecloud.smartphoto.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 智能相册 bean
 * */
public class ClassifyStatusInfo implements Parcelable, Serializable {
    private static final long serialVersionUID = 1;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes code, then message, then applyStatus. The Parcel constructor must read them back in
     * this same order, or the values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.code);
        parcel.writeString(this.message);
        parcel.writeInt(this.applyStatus);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<ClassifyStatusInfo> CREATOR = new Creator<ClassifyStatusInfo>() {
        public ClassifyStatusInfo createFromParcel(Parcel parcel) {
            return new ClassifyStatusInfo(parcel);
        }

        public ClassifyStatusInfo[] newArray(int i) {
            return new ClassifyStatusInfo[i];
        }
    };

    public String code;
    public String message;
    public int applyStatus;

    public ClassifyStatusInfo(Parcel parcel) {
        this.code = parcel.readString();
        this.message = parcel.readString();
        this.applyStatus = parcel.readInt();
    }

    public ClassifyStatusInfo() {
    }
}
