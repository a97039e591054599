/*
 * Token set for an IPTV login: an access token, a refresh token, their expiry values and a
 * timestamp. It can be passed as a Parcel or Java-serialized.
 */
package com.cn21.sdk.family.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class IpTvInfo implements Parcelable,Serializable
{
    private static final long serialVersionUID = 1L;
    public String e189AccessToken;
    public Long atExpiresIn;
    public String refreshToken;
    public Long rfExpiresIn;
    public Long timeStamp;

    public IpTvInfo() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them; each Long comes from readLong, so
     * it is never null after unparceling.
     */
    public IpTvInfo(Parcel source) {
        this.e189AccessToken = source.readString();
        this.atExpiresIn = source.readLong();
        this.refreshToken = source.readString();
        this.rfExpiresIn = source.readLong();
        this.timeStamp = source.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeLong unboxes atExpiresIn, rfExpiresIn and timeStamp, so all three must be set before
     * the object is parceled.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.e189AccessToken);
        dest.writeLong(this.atExpiresIn);
        dest.writeString(this.refreshToken);
        dest.writeLong(this.rfExpiresIn);
        dest.writeLong(this.timeStamp);
    }

    public static final Creator<IpTvInfo> CREATOR = new Creator<IpTvInfo>() {
        public IpTvInfo createFromParcel(Parcel source) {
            return new IpTvInfo(source);
        }

        public IpTvInfo[] newArray(int size) {
            return new IpTvInfo[size];
        }
    };
}
