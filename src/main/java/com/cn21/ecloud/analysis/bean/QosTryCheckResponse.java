/*
 * Reply to a trial check, holding the trial status, the account and the current and target up/down
 * rates. It can be sent as a Parcel or serialized. QosTryCheckResponseCreator unparcels it through
 * the protected constructor, which mirrors writeToParcel.
 */
package com.cn21.ecloud.analysis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class QosTryCheckResponse implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator<QosTryCheckResponse> CREATOR = new QosTryCheckResponseCreator();

    //试用状态 (0-未试用；1-在试用期中；2-已结束试用)
    public long tryStatus;
    //用户账号
    public String dialAccount;
    //当前宽带上行速率
    public long baseUpRate;
    //当前宽带下行速率
    public long baseDownRate;
    //目标上行速率
    public long targetUpRate;
    //目标下行速率
    public long targetDownRate;

    public QosTryCheckResponse() {
    }

    /**
     * Reads a long, a string and four longs, the same sequence writeToParcel emits; any mismatch
     * makes every following field take the wrong value.
     */
    protected QosTryCheckResponse(Parcel parcel) {
        tryStatus = parcel.readLong();
        dialAccount = parcel.readString();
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
     * tryStatus goes first and dialAccount second, so the parcel constructor must read a long
     * before the string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(tryStatus);
        dest.writeString(dialAccount);
        dest.writeLong(baseUpRate);
        dest.writeLong(baseDownRate);
        dest.writeLong(targetUpRate);
        dest.writeLong(targetDownRate);
    }
}
