/*
 * Result of a login: user identity, account type, region, an access token with its expiry, and a
 * result code with its message. It moves between Android components as a Parcel and can be
 * Java-serialized. A Parcel carries no field names, so the Parcel constructor and writeToParcel
 * must keep the same field order. Any new field must be added at matching positions in both
 * methods.
 */
package com.cn21.sdk.family.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class LoginInfo implements Parcelable,Serializable
{
    private static final long serialVersionUID = 1L;
    public Long userId;// 用户Id
    public String userName;// 用户登录名
    public String zhUserName;// 用户登录手机号码
    public String pUserId;
    public String productUid;
    public int userType;// 用户类型，1：普通家庭云, 2：付费家庭云
    public int status;// 用户状态
    public String aliasName;// 用户昵称,展示使用
    public String provinceId;// 省份
    public String cityId;// 城市
    public String e189AccessToken;// 用户凭证
    public Long expiresIn;// 过期时间
    public String msg;// If result ！= 0，则代表异常信息。
    public int result;// 返回码
    public String loginNum;
    public String nickName;
    public String mobileName;
    public String userIconUrl;
    public String userIconUrl2;
    public String userIconUrl3;

    public LoginInfo() {
    }

    /**
     * Reads all twenty fields in write order. userId and expiresIn are boxed from readLong, so
     * neither is null after unparceling, even if the sender's object had no value set.
     */
    public LoginInfo(Parcel source) {
        this.userId = source.readLong();
        this.userName = source.readString();
        this.zhUserName = source.readString();
        this.pUserId = source.readString();
        this.productUid = source.readString();
        this.userType = source.readInt();
        this.status = source.readInt();
        this.aliasName = source.readString();
        this.provinceId = source.readString();
        this.cityId = source.readString();
        this.e189AccessToken = source.readString();
        this.expiresIn = source.readLong();
        this.msg = source.readString();
        this.result = source.readInt();
        this.loginNum = source.readString();
        this.nickName = source.readString();
        this.mobileName = source.readString();
        this.userIconUrl = source.readString();
        this.userIconUrl2 = source.readString();
        this.userIconUrl3 = source.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeLong unboxes userId and expiresIn, so both must be non-null before this is called. The
     * String fields may be null, because writeString accepts null and readString returns it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.zhUserName);
        dest.writeString(this.pUserId);
        dest.writeString(this.productUid);
        dest.writeInt(this.userType);
        dest.writeInt(this.status);
        dest.writeString(this.aliasName);
        dest.writeString(this.provinceId);
        dest.writeString(this.cityId);
        dest.writeString(this.e189AccessToken);
        dest.writeLong(this.expiresIn);
        dest.writeString(this.msg);
        dest.writeInt(this.result);
        dest.writeString(this.loginNum);
        dest.writeString(this.nickName);
        dest.writeString(this.mobileName);
        dest.writeString(this.userIconUrl);
        dest.writeString(this.userIconUrl2);
        dest.writeString(this.userIconUrl3);
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to allocate a typed array
     * of the requested length.
     */
    public static final Creator<LoginInfo> CREATOR = new Creator<LoginInfo>() {
        @Override
        public LoginInfo createFromParcel(Parcel source) {
            return new LoginInfo(source);
        }

        @Override
        public LoginInfo[] newArray(int size) {
            return new LoginInfo[size];
        }
    };
}
