package cn.com.chinatelecom.account.lib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * The extra headers and parameters of a request, passed between components in a parcel; written
 * in the order ParcelableMapCreator reads them back.
 */
public class ParcelableMap implements Parcelable {
    public static final Parcelable.Creator<ParcelableMap> CREATOR = new ParcelableMapCreator();

    public Map<String, String> additionalHeaders = new HashMap<String, String>();
    public Map<String, String> params = new HashMap<String, String>();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(additionalHeaders);
        dest.writeMap(params);
    }
}
