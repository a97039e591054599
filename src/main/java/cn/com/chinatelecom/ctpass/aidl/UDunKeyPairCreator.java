/*
 * Rebuilds UDunKeyPair objects from a Parcel for Android's Parcelable mechanism. It reads index,
 * keyPairName, keyPairType and keyLength in that order, which must match the order in which they
 * were written.
 */
package cn.com.chinatelecom.ctpass.aidl;

import android.os.Parcel;
import android.os.Parcelable;

final class UDunKeyPairCreator implements
        Parcelable.Creator<UDunKeyPair> {
    @Override
    public UDunKeyPair[] newArray(int size) {
        return new UDunKeyPair[size];
    }

    @Override
    public UDunKeyPair createFromParcel(Parcel source) {
        UDunKeyPair info = new UDunKeyPair();
        info.index = source.readInt();
        info.keyPairName = source.readString();
        info.keyPairType = source.readInt();
        info.keyLength= source.readInt();
        return info;
    }
}
