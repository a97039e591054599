/*
 * Parcelable and Serializable bean for a class entry with big-class id, class id and class name.
 * Instances come from the Parcel constructor through CREATOR. writeToParcel writes the three
 * strings in the same order that constructor reads them.
 */
package com.cn21.ecloud.analysis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.cn21.ecloud.netapi.request.rxjava.impl.BaseResponse;

import java.io.Serializable;

public class YuntuClassList extends BaseResponse implements Parcelable, Serializable {
    private String bigClassId;
    private String classId;
    private String className;

    /**
     * Reads bigClassId, classId and className in the order writeToParcel writes them. Both sides
     * must change together.
     */
    protected YuntuClassList(Parcel in) {
        bigClassId = in.readString();
        classId = in.readString();
        className = in.readString();
    }

    public static final Creator<YuntuClassList> CREATOR = new Creator<YuntuClassList>() {
        @Override
        public YuntuClassList createFromParcel(Parcel in) {
            return new YuntuClassList(in);
        }

        @Override
        public YuntuClassList[] newArray(int size) {
            return new YuntuClassList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // Same three-string order as the Parcel constructor. Inserting a field here without
        // matching it there shifts every later value.
        dest.writeString(bigClassId);
        dest.writeString(classId);
        dest.writeString(className);
    }
}
