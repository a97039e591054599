/*
 * QoS dial-test ability and rates, moved between components as a Parcelable and storable as a
 * Serializable. Unlike HeartBeatV2, it carries the dial account string instead of a sequence
 * number, written second. writeToParcel and the protected Parcel constructor must keep the same
 * six-field order.
 */
package com.cn21.ecloud.analysis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 拨测能力数据
 *
 */
public class QoSAbilityV2 implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;
    public long dialAbility; //拨测能力， 拨测能力 dialAbility >0 有拨测能力， <0 无拨测能力
    public String dialAccount; //拨测账号
    public long baseUpRate; //基础上行速率
    public long baseDownRate; //基础下行速率
    public long targetUpRate; //目标上行速率
    public long targetDownRate; //目标下行速率

    public QoSAbilityV2() {
    }

    /**
     * Reached only through CREATOR; the single string sits second, between the ability value and
     * the four rates, on both the read side and the write side.
     */
    protected QoSAbilityV2(Parcel in) {
        dialAbility = in.readLong();
        dialAccount = in.readString();
        baseUpRate = in.readLong();
        baseDownRate = in.readLong();
        targetUpRate = in.readLong();
        targetDownRate = in.readLong();
    }

    public static final Creator<QoSAbilityV2> CREATOR = new Creator<QoSAbilityV2>() {
        @Override
        public QoSAbilityV2 createFromParcel(Parcel in) {
            return new QoSAbilityV2(in);
        }

        @Override
        public QoSAbilityV2[] newArray(int size) {
            return new QoSAbilityV2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(dialAbility);
        dest.writeString(dialAccount);
        dest.writeLong(baseUpRate);
        dest.writeLong(baseDownRate);
        dest.writeLong(targetUpRate);
        dest.writeLong(targetDownRate);
    }


}
