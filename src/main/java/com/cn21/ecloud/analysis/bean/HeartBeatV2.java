package com.cn21.ecloud.analysis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Rate and QoS values returned by a heartbeat, passed between components as a Parcelable and
 * storable as a Serializable. Its six longs go to the parcel in declaration order, and the
 * protected Parcel constructor reads them back in that same order.
 */
public class HeartBeatV2 implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;
	public long dialAbility; //拨测能力，dialAbility>0 有拨测能力， dialAbility<1 无拨测能力
	public long qosSn;
	public long baseUpRate; //基础上行速率
	public long baseDownRate; //基础下行速率
	public long targetUpRate; //目标上行速率
	public long targetDownRate; //目标下行速率

    public HeartBeatV2() {
    }

    /**
     * Reached only through CREATOR; a parcel carries no field names, so this read order must
     * mirror writeToParcel exactly.
     */
    protected HeartBeatV2(Parcel in) {
        dialAbility = in.readLong();
        qosSn = in.readLong();
        baseUpRate = in.readLong();
        baseDownRate = in.readLong();
        targetUpRate = in.readLong();
        targetDownRate = in.readLong();
    }

    public static final Creator<HeartBeatV2> CREATOR = new Creator<HeartBeatV2>() {
        @Override
        public HeartBeatV2 createFromParcel(Parcel in) {
            return new HeartBeatV2(in);
        }

        @Override
        public HeartBeatV2[] newArray(int size) {
            return new HeartBeatV2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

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
