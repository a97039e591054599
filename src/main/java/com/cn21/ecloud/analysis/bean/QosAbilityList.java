/*
 * Holds a list of QosInfo entries and moves it through an Android Parcel or Java serialization.
 * QosAbilityListCreator rebuilds an instance by calling the protected constructor, which reads
 * back the list that writeToParcel wrote.
 */
package com.cn21.ecloud.analysis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QosAbilityList implements Parcelable, Serializable{
    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator<QosAbilityList> CREATOR = new QosAbilityListCreator();


    /**
     * Starts empty, so a default-built instance has a usable list; it is public and can be
     * replaced or set to null by callers.
     */
    public List<QosInfo> qosAbilityList = new ArrayList<QosInfo>();

    public QosAbilityList() {
    }

    protected QosAbilityList(Parcel parcel) {
        // A fresh list is made before readList because readList appends into an existing list and
        // would fail on null.
        qosAbilityList = new ArrayList<QosInfo>();
        parcel.readList(qosAbilityList, QosInfo.class.getClassLoader());
    }


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(qosAbilityList);
    }
}
