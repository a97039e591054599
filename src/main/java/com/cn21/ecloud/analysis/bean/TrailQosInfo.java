/*
 * Trial QoS state: trial status, current and target up/down rates, create, begin and end times as
 * strings, remaining time, speed info in two string forms, and a download speed. It is Parcelable
 * and Serializable. TrailQosInfoCreator unparcels it through the protected constructor, whose read
 * order must match writeToParcel field for field.
 */
package com.cn21.ecloud.analysis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TrailQosInfo implements Parcelable, Serializable {
    private static final long serialVersionUID = 2L;

    public static final Parcelable.Creator<TrailQosInfo> CREATOR = new TrailQosInfoCreator();

    // 试用状态  (0-未试用；1-在试用期中；2-已结束试用)
    public long tryStatus;
    // 当前宽带上行速率
    public long baseUpRate;
    // 当前宽带下行速率
    public long baseDownRate;
    // 目标上行速率
    public long targetUpRate;
    // 目标下行速率
    public long targetDownRate;
    //创建时间
    public String createTime;
    //开始时间
    public String beginTime;
    //结束时间
    public String endTime;
    //剩余时间
    public long remainingTime;
    public String transSpeedInfoJson;
    public String transSpeedInfo;
    // 用戶下载速率
    public long transDownSpeed;

    public TrailQosInfo() {
    }

    /**
     * Reads five longs, three time strings, one long, two speed strings and one long, the same
     * sequence writeToParcel writes.
     */
    protected TrailQosInfo(Parcel parcel) {
        tryStatus = parcel.readLong();
        baseUpRate = parcel.readLong();
        baseDownRate = parcel.readLong();
        targetUpRate = parcel.readLong();
        targetDownRate = parcel.readLong();
        createTime = parcel.readString();
        beginTime = parcel.readString();
        endTime = parcel.readString();
        remainingTime = parcel.readLong();
        // transSpeedInfoJson is read before transSpeedInfo, the reverse of their declarations but
        // matching the write side; since both are strings, a swap on one side would go unnoticed.
        transSpeedInfoJson = parcel.readString();
        transSpeedInfo = parcel.readString();
        transDownSpeed = parcel.readLong();
    }


    /**
     * Returns 0 because no file descriptors are written; it still implements Parcelable without
     * the annotation.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * flags is unused because every value is a string or long.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(tryStatus);
        dest.writeLong(baseUpRate);
        dest.writeLong(baseDownRate);
        dest.writeLong(targetUpRate);
        dest.writeLong(targetDownRate);
        dest.writeString(createTime);
        dest.writeString(beginTime);
        dest.writeString(endTime);
        dest.writeLong(remainingTime);
        dest.writeString(transSpeedInfoJson);
        dest.writeString(transSpeedInfo);
        dest.writeLong(transDownSpeed);
    }
}
