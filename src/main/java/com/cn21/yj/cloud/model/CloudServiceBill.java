/*
 * Purchase record for a cloud service package that can be passed between Android components as a
 * Parcelable. The Parcel constructor reads fields in exactly the order writeToParcel writes them,
 * so a field that is added or moved must change in both methods together. CREATOR rebuilds
 * instances through that constructor. hasSelected is UI selection state, and it also travels
 * through the parcel.
 */
package com.cn21.yj.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cn21.yj.app.base.BaseEntity;

/**
 * 购买记录
 */
public class CloudServiceBill extends BaseEntity implements Parcelable {

    public static final int TYPE_MONTH=0;
    public static final int TYPE_ONCE=1;


    //-1待到期；0试用；1正常使用；2已过期；3已取消；4，准备云空间；

    public static final int STATUS_PENDING=-1;
    /**
     * Constants cover only statuses -1 to 2; the values 3 and 4 listed in the status comment have
     * none.
     */
    public static final int STATUS_FREE=0;
    public static final int STATUS_USING=1;
    public static final int STATUS_EXPIRED=2;

    //cloudTag取值
    public static final int TAG_NORMOL=0;
    public static final int TAG_SOON_EXPIRE=1;
    public static final int TAG_ARREARS=2;
    public static final int TAG_UNSUB=3;

    /**
     * Written to and read from the parcel, so a selection survives being passed along.
     */
    public boolean hasSelected = false;

    public String orderId;

    public String crmPackageId;

    public String crmPackageName;

    public String phoneId;

    public String deviceCode;

    public String cameraNickName;

//月套餐3，3个月套餐4，半年套餐5，12个月套餐6
    public int durationType;

//-1待到期；0试用；1正常使用；2已过期；3已取消；4，准备云空间；
    public int status;

    public String startTime;

    public String endTime;

    public int type;
    //0：正常；1：即将过期；2欠费；3：已退订'
    public int cloudTag;
    //eg：您有一个视频片段即将被删除
    public String alertMsg;

    public int crmPackageType;
    public int orderType;
    public String payFee;
    public int payType;
    public String crmPackageCode;
    public String createTime;

    @Override
    public String toString() {
        // Labels phoneId as sharePhoneId, and leaves out hasSelected, crmPackageType, orderType,
        // payFee, payType, crmPackageCode and createTime.
        return "CloudServiceBill{" +
                "orderId='" + orderId + '\'' +
                ", crmPackageId='" + crmPackageId + '\'' +
                ", crmPackageName='" + crmPackageName + '\'' +
                ", sharePhoneId='" + phoneId + '\'' +
                ", deviceCode='" + deviceCode + '\'' +
                ", cameraNickName='" + cameraNickName + '\'' +
                ", durationType=" + durationType +
                ", status=" + status +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", type=" + type +
                "', cloudTag='" +cloudTag+'\''+
                ", alertMsg='" +alertMsg+'\''+
                '}';
    }

    /**
     * Leaves every field at its default, for callers that fill the fields directly.
     */
    public CloudServiceBill() {
        super();
    }

    /**
     * Must mirror writeToParcel field by field. alertMsg sits between cameraNickName and
     * durationType in both methods, and reading out of order would shift every later value.
     */
    protected CloudServiceBill(Parcel in) {
        // A zero byte means false; any other byte means true.
        hasSelected = in.readByte() != 0;
        orderId = in.readString();
        crmPackageId = in.readString();
        crmPackageName = in.readString();
        phoneId = in.readString();
        deviceCode = in.readString();
        cameraNickName = in.readString();
        alertMsg = in.readString();
        durationType = in.readInt();
        status = in.readInt();
        cloudTag = in.readInt();
        startTime = in.readString();
        endTime = in.readString();
        type = in.readInt();
        crmPackageType = in.readInt();
        orderType = in.readInt();
        payFee = in.readString();
        payType = in.readInt();
        crmPackageCode = in.readString();
        createTime = in.readString();
    }

    /**
     * Required by Parcelable; newArray only allocates the array and leaves its entries null.
     */
    public static final Creator<CloudServiceBill> CREATOR = new Creator<CloudServiceBill>() {
        @Override
        public CloudServiceBill createFromParcel(Parcel source) {
            return new CloudServiceBill(source);
        }

        @Override
        public CloudServiceBill[] newArray(int size) {
            return new CloudServiceBill[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as a single byte, the first value the Parcel constructor reads back.
        dest.writeByte(hasSelected ? (byte) 1 : (byte) 0);
        dest.writeString(orderId);
        dest.writeString(crmPackageId);
        dest.writeString(crmPackageName);
        dest.writeString(phoneId);
        dest.writeString(deviceCode);
        dest.writeString(cameraNickName);
        dest.writeString(alertMsg);
        dest.writeInt(durationType);
        dest.writeInt(status);
        dest.writeInt(cloudTag);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeInt(type);
        dest.writeInt(crmPackageType);
        dest.writeInt(orderType);
        dest.writeString(payFee);
        dest.writeInt(payType);
        dest.writeString(crmPackageCode);
        dest.writeString(createTime);
    }


}
