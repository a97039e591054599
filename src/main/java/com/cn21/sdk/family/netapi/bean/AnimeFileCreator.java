package com.cn21.sdk.family.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator registered as AnimeFile.CREATOR. It builds File instances from the parcel.
 */
final class AnimeFileCreator implements Parcelable.Creator<File> {
  @Override
  public File createFromParcel(Parcel source) {
    return new File(source);
  }

  @Override
  public File[] newArray(int size) {
    return new File[size];
  }
}
