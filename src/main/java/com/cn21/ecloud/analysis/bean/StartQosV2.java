/*
 * Start request or result for the second QoS form, with current and target up/down rates, a
 * dial-test flag and the serial. It is sent as a Parcel or serialized, and StartQosV2Creator
 * unparcels it through the protected constructor.
 */
package com.cn21.ecloud.analysis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class StartQosV2 implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator<StartQosV2> CREATOR = new StartQosV2Creator();

    // 当前宽带上行速率
    public long baseUpRate;
    // 当前宽带下行速率
    public long baseDownRate;
    // 需求速率下限（单位：kB）上行
    public long targetUpRate;
    // 需求速率下限（单位：kB）下行
    public long targetDownRate;
    // 拨测依据(0-否；1-是)
    public long dialAbility;
    // 唯一标示，用于启用保底宽带
    public long qosSn;

    public StartQosV2() {
    }

    /**
     * Reads six longs starting with dialAbility and qosSn, the same order writeToParcel uses and
     * not the declaration order; because every field is a long, a mismatch would not fail but
     * would swap values.
     */
    protected StartQosV2(Parcel parcel) {
        dialAbility = parcel.readLong();
        qosSn = parcel.readLong();
        baseUpRate = parcel.readLong();
        baseDownRate = parcel.readLong();
        targetUpRate = parcel.readLong();
        targetDownRate = parcel.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here defines the wire layout the parcel constructor expects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(dialAbility);
        dest.writeLong(qosSn);
        dest.writeLong(baseUpRate);
        dest.writeLong(baseDownRate);
        dest.writeLong(targetUpRate);
        dest.writeLong(targetDownRate);
    }
}
