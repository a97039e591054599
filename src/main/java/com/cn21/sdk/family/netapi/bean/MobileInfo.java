/*
 * Carrier and region details for a mobile number, parcelable for Android and serializable for
 * Java.
 */
package com.cn21.sdk.family.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MobileInfo implements Parcelable,Serializable
{
    private static final long serialVersionUID = 1L;
    public String mobile;
    /**
     * Both carrier flags start at -1, so -1 stays whenever nothing assigns them, and parceling
     * carries that -1 across unchanged.
     */
    public long isTelcomMobile = -1;
    public long isGDMobile = -1;
    public String areaCode;
    public String city;
    public String province;
    public String provinceCode;

    public MobileInfo()
    {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. The two flags are primitive
     * longs, so no null handling is needed here, unlike the boxed fields in IpTvInfo.
     */
    public MobileInfo(Parcel source) {
        this.mobile = source.readString();
        this.isTelcomMobile = source.readLong();
        this.isGDMobile = source.readLong();
        this.areaCode = source.readString();
        this.city = source.readString();
        this.province = source.readString();
        this.provinceCode = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mobile);
        dest.writeLong(this.isTelcomMobile);
        dest.writeLong(this.isGDMobile);
        dest.writeString(this.areaCode);
        dest.writeString(this.city);
        dest.writeString(this.province);
        dest.writeString(this.provinceCode);
    }

    public static final Creator<MobileInfo> CREATOR = new Creator<MobileInfo>() {
        @Override
        public MobileInfo createFromParcel(Parcel source) {
            return new MobileInfo(source);
        }

        @Override
        public MobileInfo[] newArray(int size) {
            return new MobileInfo[size];
        }
    };
}
