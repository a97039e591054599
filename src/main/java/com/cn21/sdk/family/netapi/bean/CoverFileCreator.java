/*
 * Parcelable creator behind CoverFile.CREATOR. It rebuilds covers through the package-private
 * Parcel constructor and allocates arrays of nulls.
 */
package com.cn21.sdk.family.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class CoverFileCreator implements Parcelable.Creator<CoverFile> {
  @Override
  public CoverFile createFromParcel(Parcel source) {
    return new CoverFile(source);
  }

  @Override
  public CoverFile[] newArray(int size) {
    return new CoverFile[size];
  }
}
