/*
 * Describes one QoS product: its name and code, minute counters, carrier and guaranteed up/down
 * rates, speed-up flag, serial, applicable type and business id. It moves between components as a
 * Parcel or a serialized object. writeToParcel and the protected constructor must handle the
 * fields in one fixed order, and QosInfoCreator calls that constructor when unparcelling.
 */
package com.cn21.ecloud.analysis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Classname QosInfo 用户能力信息
 *
 */
public class QosInfo implements Parcelable, Serializable {
    private static final long serialVersionUID = 2L;

    public static final Parcelable.Creator<QosInfo> CREATOR = new QosInfoCreator();

    // 适用类型1-上传 ；2-下载 ；3-上下行 通用
    public static final long PROD_TYPE_UP = 1;
    /**
     * These type values are the ones prodType is compared with.
     */
    public static final long PROD_TYPE_DOWN = 2;
    public static final long PROD_TYPE_UP_AND_DOWN = 3;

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
    // 运营商上行速率 (单位：KByte/s)
    public long upRate;
    // 运营商上行保底速率 (单位：KByte/s)
    public long upQosRate;
    // 运营商下行速率 (单位：KByte/s)
    public long downRate;
    // 运营商下行保底速率 (单位：KByte/s)
    public long downQosRate;
    // 是否可加速
    public String isSpeedup;//1-true;0-false
    // 唯一标示，用于启用保底宽带
    public long qosSn;
    // 剩余时间
    public long remainingTime;
    // 产品适用类型
    public long prodType;

    // 业务ID
    public long busiType = -1;


    /**
     * Leaves numbers at zero and strings null, except busiType, which starts at -1.
     */
    public QosInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: two strings, seven longs, one string, then
     * four longs; a Parcel has no field names, so adding or moving a field on one side only shifts
     * every later read onto a neighbour's value.
     */
    protected QosInfo(Parcel parcel) {
        prodName = parcel.readString();
        prodCode = parcel.readString();
        totalMinutes = parcel.readLong();
        usedMinutes = parcel.readLong();
        restMinutes = parcel.readLong();
        upRate = parcel.readLong();
        upQosRate = parcel.readLong();
        downRate = parcel.readLong();
        downQosRate = parcel.readLong();
        isSpeedup = parcel.readString();
        qosSn = parcel.readLong();
        remainingTime = parcel.readLong();
        prodType = parcel.readLong();
        // busiType is read last, so an unparcelled object takes the written value instead of the
        // -1 default.
        busiType = parcel.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used because every field is a plain string or long with no nested Parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(prodName);
        dest.writeString(prodCode);
        dest.writeLong(totalMinutes);
        dest.writeLong(usedMinutes);
        dest.writeLong(restMinutes);
        dest.writeLong(upRate);
        dest.writeLong(upQosRate);
        dest.writeLong(downRate);
        dest.writeLong(downQosRate);
        dest.writeString(isSpeedup);
        dest.writeLong(qosSn);
        dest.writeLong(remainingTime);
        dest.writeLong(prodType);
        dest.writeLong(busiType);
    }
}
