package cn.com.chinatelecom.ctpass.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A key pair held on the security element: its slot index, name, type and key length. Written
 * to a parcel in the order UDunKeyPairCreator reads it back.
 */
public class UDunKeyPair implements Parcelable {
    public static final Parcelable.Creator<UDunKeyPair> CREATOR = new UDunKeyPairCreator();

    public int index;
    public String keyPairName;
    public int keyPairType;
    public int keyLength;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(keyPairName);
        dest.writeInt(keyPairType);
        dest.writeInt(keyLength);
    }
}
