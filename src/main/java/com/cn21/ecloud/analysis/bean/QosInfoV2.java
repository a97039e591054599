/*
 * Carries a dial-test flag, an account, the current broadband rates and the required minimum
 * target rates, passed as a Parcel or serialized object. QosInfoV2Creator rebuilds it from a
 * parcel through the protected constructor.
 */
package com.cn21.ecloud.analysis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class QosInfoV2 implements Parcelable, Serializable {
    private static final long serialVersionUID = 2L;

    public static final Parcelable.Creator<QosInfoV2> CREATOR = new QosInfoV2Creator();

    // 适用类型1-上传 ；2-下载 ；3-上下行 通用
    public static final long PROD_TYPE_UP = 1;
    public static final long PROD_TYPE_DOWN = 2;
    public static final long PROD_TYPE_UP_AND_DOWN = 3;

    // 拨测依据(0-否；1-是)
    public long dialAbility;
    // 用户账号
    public String dialAccount;
    // 当前宽带上行速率
    public long baseUpRate;
    // 当前宽带下行速率
    public long baseDownRate;
    // 需求速率下限（单位：kB）上行
    public long targetUpRate;
    // 需求速率下限（单位：kB）下行
    public long targetDownRate;


    public QosInfoV2() {
    }

    /**
     * Reads the account first and dialAbility last, which is not the declaration order; it matches
     * writeToParcel, and the two must change together or every long lands in the wrong field.
     */
    protected QosInfoV2(Parcel parcel) {
        dialAccount = parcel.readString();
        baseUpRate = parcel.readLong();
        baseDownRate = parcel.readLong();
        targetUpRate = parcel.readLong();
        targetDownRate = parcel.readLong();
        dialAbility = parcel.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is one string, four rate longs, then dialAbility; the parcel constructor relies
     * on exactly this sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dialAccount);
        dest.writeLong(baseUpRate);
        dest.writeLong(baseDownRate);
        dest.writeLong(targetUpRate);
        dest.writeLong(targetDownRate);
        dest.writeLong(dialAbility);
    }
}
