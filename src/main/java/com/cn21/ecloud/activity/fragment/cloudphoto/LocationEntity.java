/*
 * Holds one location string with an int granularity, using the constants COUNTRY (1) through POI
 * (6), and carries it across Android Parcels. Two entities are equal only when both the
 * granularity and the string match.
 */
package com.cn21.ecloud.activity.fragment.cloudphoto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Objects;

/**
 * 用于存放每个图片的地理位置数据
 * <br>
 * 地理位置具体分为国/省/市/区/商圈 /poi
 *
 */
public class LocationEntity implements Parcelable {

    /**
     * 地理粒度，国
     */
    public static final int COUNTRY = 1;
    /**
     * 地理粒度，省
     */
    public static final int PROVINCE = 2;
    /**
     * 地理粒度，市
     */
    public static final int CITY = 3;
    /**
     * 地理粒度，区
     */
    public static final int DISTRICT = 4;
    /**
     * 地理粒度，商圈
     */
    public static final int BUSINESS = 5;
    /**
     * 地理粒度，Poi
     */
    public static final int POI = 6;

    /**
     * 地理位置
     */
    public String locationStr;
    /**
     * 地址粒度
     */
    public int mLocationType;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;

        if (obj == null || LocationEntity.class != obj.getClass()) return false;

        LocationEntity entity = (LocationEntity) obj;

        // Objects.equal treats two null strings as equal, so entities without a locationStr
        // compare on mLocationType alone.
        return mLocationType == entity.mLocationType && Objects.equal(locationStr, entity.locationStr);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal entities give equal hash codes
        // in hash-based collections.
        return Objects.hashCode(mLocationType, locationStr);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The string is written before the int, and the Parcel constructor must read them in that
        // same order, or both fields come back wrong.
        dest.writeString(this.locationStr);
        dest.writeInt(this.mLocationType);
    }

    public LocationEntity() {
    }

    protected LocationEntity(Parcel in) {
        this.locationStr = in.readString();
        this.mLocationType = in.readInt();
    }

    /**
     * Lets Android rebuild entities from a Parcel through the protected constructor. newArray only
     * allocates an array whose slots are all null.
     */
    public static final Creator<LocationEntity> CREATOR = new Creator<LocationEntity>() {
        @Override
        public LocationEntity createFromParcel(Parcel source) {
            return new LocationEntity(source);
        }

        @Override
        public LocationEntity[] newArray(int size) {
            return new LocationEntity[size];
        }
    };
}
