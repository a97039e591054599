/*
 * Company details that can cross an Android Parcel or Java serialization, with the Parcel
 * constructor and writeToParcel kept in the same ten-field order.
 */
package com.cn21.sdk.corp.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CorpInfo implements Parcelable, Serializable {
    public long corpId;
    public String corpName;
    public String managerName;
    public int isCreator;//是否创始人
    public String wqId;
    public String createTime;
    public String modifyTime;

    public boolean isPro;//服务类型：0：基础版；1：专业版
    public boolean isExpire;//是否过期
    public long spaceType;//空间信息: 服务版本编码:1基础版；2:1T专业；3:2T专业版

    public CorpInfo() {
    }

    public CorpInfo(Parcel in) {
        corpId = in.readLong();
        corpName = in.readString();
        managerName = in.readString();
        isCreator = in.readInt();
        wqId = in.readString();
        createTime = in.readString();
        modifyTime = in.readString();
        // The two flags are stored as single bytes and read back as true for any nonzero value.
        isPro = in.readByte() != 0;
        isExpire = in.readByte() != 0;
        spaceType = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(corpId);
        dest.writeString(corpName);
        dest.writeString(managerName);
        dest.writeInt(isCreator);
        dest.writeString(wqId);
        dest.writeString(createTime);
        dest.writeString(modifyTime);
        dest.writeByte((byte) (isPro ? 1 : 0));
        dest.writeByte((byte) (isExpire ? 1 : 0));
        dest.writeLong(spaceType);
    }

    /**
     * Lets Android recreate CorpInfo from a Parcel through the Parcel constructor.
     */
    public static final Creator<CorpInfo> CREATOR = new Creator<CorpInfo>() {
        @Override
        public CorpInfo createFromParcel(Parcel in) {
            return new CorpInfo(in);
        }

        @Override
        public CorpInfo[] newArray(int size) {
            return new CorpInfo[size];
        }
    };
}
