/*
 * Company membership record that can cross an Android Parcel or Java serialization; the Parcel
 * constructor and writeToParcel must keep the same field order, and CREATOR rebuilds instances
 * through that constructor.
 */
package com.cn21.sdk.corp.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Corp implements Parcelable, Serializable {

    public long corpId;//后台数据库企业ID
    public long corpUserId;//当前登录用户ID
    public String corpName;
    public String managerName;
    public int isCreator;//是否创始人0:否,1:是
    public int userRole;//用户等级(2:普通成员,9:成员管理员,20:创始人)
    public String wqId;
    public String createTime;//创建时间
    public String modifyTime;//修改时间
    public long corpFolderId;
    public long shareFolderId;
    public boolean isExpire;//是否过期

    public Corp() {
    }
    /**
     * Reads 12 fields in the same order writeToParcel writes them. Adding a field means changing
     * both methods in step.
     */
    public Corp(Parcel in) {
        corpId = in.readLong();
        corpUserId = in.readLong();
        corpName = in.readString();
        managerName = in.readString();
        isCreator = in.readInt();
        userRole = in.readInt();
        wqId = in.readString();
        createTime = in.readString();
        modifyTime = in.readString();
        corpFolderId = in.readLong();
        shareFolderId = in.readLong();
        // Any nonzero byte reads as true, matching the 1 or 0 that writeToParcel writes.
        isExpire = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(corpId);
        dest.writeLong(corpUserId);
        dest.writeString(corpName);
        dest.writeString(managerName);
        dest.writeInt(isCreator);
        dest.writeInt(userRole);
        dest.writeString(wqId);
        dest.writeString(createTime);
        dest.writeString(modifyTime);
        dest.writeLong(corpFolderId);
        dest.writeLong(shareFolderId);
        dest.writeByte((byte) (isExpire ? 1 : 0));
    }

    /**
     * Android looks up this static field to rebuild Corp objects; newArray only allocates, leaving
     * each slot null.
     */
    public static final Creator<Corp> CREATOR = new Creator<Corp>() {
        @Override
        public Corp createFromParcel(Parcel in) {
            return new Corp(in);
        }

        @Override
        public Corp[] newArray(int size) {
            return new Corp[size];
        }
    };
}
