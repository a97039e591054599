/*
 * Rebuilds a ParcelableMap from a parcel by reading two hash maps, additionalHeaders first and
 * then params. The read order must match the order in which the two maps were written.
 */
package cn.com.chinatelecom.account.lib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

final class ParcelableMapCreator implements Parcelable.Creator<ParcelableMap>
{
    @Override
    public ParcelableMap createFromParcel(Parcel in)
    {
        ParcelableMap map = new ParcelableMap();
        //noinspection unchecked
        map.additionalHeaders = in.readHashMap(Map.class.getClassLoader());
        //noinspection unchecked
        map.params = in.readHashMap(Map.class.getClassLoader());
        return map;
    }

    @Override
    public ParcelableMap[] newArray(int len)
    {
        return new ParcelableMap[len];
    }
}
