package com.cn21.sdk.family.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator registered as AnimeFile.CREATOR. It builds AnimeFile instances from the parcel.
 */
final class AnimeFileCreator implements Parcelable.Creator<AnimeFile> {
  @Override
  public AnimeFile createFromParcel(Parcel source) {
    return new AnimeFile(source);
  }

  @Override
  public AnimeFile[] newArray(int size) {
    return new AnimeFile[size];
  }
}
