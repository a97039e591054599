/*
 * Result of starting a QoS product: product identity, minute counters, guaranteed and carrier
 * rates, speed-up flag, type, serial, transfer speed info in two string forms, and a download
 * speed. It is Parcelable and Serializable. StartQosCreator unparcels it through the protected
 * constructor, and TryQosInfo nests it with writeParcelable and readParcelable.
 */
package com.cn21.ecloud.analysis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class StartQos implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator<StartQos> CREATOR = new StartQosCreator();

    // 产品名称
    public String prodName;
    // 产品编码
    public String prodCode;
    // 产品总时间
    public long totalMinutes;
    // 产品已用时间
    public long usedMinutes;
    // 产品剩余时间
    public long restMinutes;
    // 剩余时间
    public long remainingTime;
    // 运营商上行保底速率 (单位：KByte/s)
    public long upQosRate;
    // 运营商下行保底速率 (单位：KByte/s)
    public long downQosRate;
    // 运营商上行速率 (单位：KByte/s)
    public long upRate;
    // 运营商下行速率 (单位：KByte/s)
    public long downRate;
    // 是否可加速
    public String isSpeedup;//1-true;0-false
    // 产品类型
    public long prodType;
    // 唯一标示，用于启用保底宽带
    public long qosSn;

    // transSpeedInfo顺序为1top200,2cloudtop200,3cloudtodnetworktop200,
    // 4typetop10,5templatetop10,6his_download,7recent_download
    public String transSpeedInfo;
    public String transSpeedInfoJson;
    // 用戶下载速率
    public long transDownSpeed;

    public StartQos() {
    }

    /**
     * The read order is not the declaration order: qosSn comes right after prodName, and the rates
     * follow remainingTime. It must mirror writeToParcel exactly, since a Parcel carries no field
     * names and a shifted read silently takes a neighbour's value.
     */
    protected StartQos(Parcel parcel) {
        prodName = parcel.readString();
        qosSn = parcel.readLong();
        prodCode = parcel.readString();
        totalMinutes = parcel.readLong();
        usedMinutes = parcel.readLong();
        restMinutes = parcel.readLong();
        remainingTime = parcel.readLong();
        upQosRate = parcel.readLong();
        downQosRate = parcel.readLong();
        upRate = parcel.readLong();
        downRate = parcel.readLong();
        isSpeedup = parcel.readString();
        prodType = parcel.readLong();
        // Both speed info strings may be null; Parcel's writeString and readString carry null
        // through unchanged.
        transSpeedInfo = parcel.readString();
        transSpeedInfoJson = parcel.readString();
        transDownSpeed = parcel.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored because no field here is a nested Parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(prodName);
        dest.writeLong(qosSn);
        dest.writeString(prodCode);
        dest.writeLong(totalMinutes);
        dest.writeLong(usedMinutes);
        dest.writeLong(restMinutes);
        dest.writeLong(remainingTime);
        dest.writeLong(upQosRate);
        dest.writeLong(downQosRate);
        dest.writeLong(upRate);
        dest.writeLong(downRate);
        dest.writeString(isSpeedup);
        dest.writeLong(prodType);
        dest.writeString(transSpeedInfo);
        dest.writeString(transSpeedInfoJson);
        dest.writeLong(transDownSpeed);
    }
}
