/*
 * File record with an icon pair and a label, which can be parceled between Android components or
 * serialized. The Parcel constructor reads fields in the same order writeToParcel writes them.
 * AnimeFileCreator, registered as CREATOR, calls that constructor.
 */
package com.cn21.sdk.family.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AnimeFile implements Parcelable, Serializable {
  public static class Icon implements Serializable {
    public String smallUrl;
    public String largeUrl;
  }

  //标签类型 0非经典 1经典
  public long animeLabel;
  public long mediaType;
  public long id;
  public String name;
  public long parentId;
  public long size;
  public String md5;
  public String createDate;
  public String lastOpTime;
  public long rev;
  public Icon icon;

  public AnimeFile() {
  }

  protected AnimeFile(Parcel in) {
    id = in.readLong();
    parentId = in.readLong();
    name = in.readString();
    size = in.readLong();
    md5 = in.readString();
    createDate = in.readString();
    lastOpTime = in.readString();
    rev = in.readLong();
    mediaType = in.readLong();
    // The int is discarded, but it must still be read because writeToParcel writes one int at this
    // position. Skipping it would shift every later read.
    in.readInt();
    // A new Icon is always built, so icon is non-null after unparceling even if it was null when
    // written. In that case its URLs read back as null.
    icon = new Icon();
    icon.smallUrl = in.readString();
    icon.largeUrl = in.readString();
    animeLabel = in.readLong();
  }

  public static final Creator<AnimeFile> CREATOR = new AnimeFileCreator();

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(this.id);
    dest.writeLong(this.parentId);
    dest.writeString(this.name);
    dest.writeLong(this.size);
    dest.writeString(this.md5);
    dest.writeString(this.createDate);
    dest.writeString(this.lastOpTime);
    dest.writeLong(this.rev);
    dest.writeLong(this.mediaType);
    dest.writeInt(android.R.attr.orientation);
    dest.writeString(this.icon == null ? null : this.icon.smallUrl);
    dest.writeString(this.icon == null ? null : this.icon.largeUrl);
    dest.writeLong(this.animeLabel);
  }
}
