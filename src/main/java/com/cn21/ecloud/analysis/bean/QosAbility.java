/*
 * A user's speed-up order and playback ability state, moved between components as a Parcelable and
 * storable as a Serializable. The scalar fields go to the parcel in declaration order, except that
 * dialAbilityStatus, which is declared after qosInfo, is written before it. The nested QosInfo
 * Parcelable always comes last, so both read and write must keep it at the end.
 */
package com.cn21.ecloud.analysis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class QosAbility implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;
    public long userId;
    public long isExistSpeedOrder;	//1表示存在加速订单 ，0表示不存在加速订单
    public long saleProdOrderId;
    public String orderedDialAccount;	//登陆账号
    public String currentDialAccount;	//激活账号
    public long dialAreaType;	//1:上海   2：陕西
    public long leftSpeedTryNum;		//剩余试用次数  加速试用 没试用设置为 -1
    public long speedTryContractId;	//合同id
    public long dialOrderStatus;        //0：订购  1：暂停 2：退订
    public QosInfo qosInfo;
    
	/**
	 * 只作为是否开通在线高清播放标记， -1：未开通, 1：已开通 
	 */
	public long dialAbilityStatus; 

    public QosAbility() {
    }

    protected QosAbility(Parcel in) {
        userId = in.readLong();
        isExistSpeedOrder = in.readLong();
        saleProdOrderId = in.readLong();
        orderedDialAccount = in.readString();
        currentDialAccount = in.readString();
        dialAreaType = in.readLong();
        leftSpeedTryNum = in.readLong();
        speedTryContractId = in.readLong();
        dialOrderStatus = in.readLong();
        dialAbilityStatus = in.readLong();
        // Reads the nested object with QosInfo's own class loader so the Parcel can instantiate
        // it, and it must stay the last read to match writeParcelable at the end of writeToParcel.
        qosInfo = in.readParcelable(QosInfo.class.getClassLoader());
    }

    public static final Creator<QosAbility> CREATOR = new Creator<QosAbility>() {
        @Override
        public QosAbility createFromParcel(Parcel in) {
            return new QosAbility(in);
        }

        @Override
        public QosAbility[] newArray(int size) {
            return new QosAbility[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeLong(isExistSpeedOrder);
        dest.writeLong(saleProdOrderId);
        dest.writeString(orderedDialAccount);
        dest.writeString(currentDialAccount);
        dest.writeLong(dialAreaType);
        dest.writeLong(leftSpeedTryNum);
        dest.writeLong(speedTryContractId);
        dest.writeLong(dialOrderStatus);
        dest.writeLong(dialAbilityStatus);
        // flags is passed on so the nested QosInfo is written with the same flags as this object.
        dest.writeParcelable(qosInfo, flags);
    }
}
