/*
 * Cover image record for a family album, both parcelable and serializable. writeToParcel and the
 * Parcel constructor use the same order, three longs then four strings. CoverFileCreator, the
 * CREATOR, calls that constructor.
 */
package com.cn21.sdk.family.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 亲情相册封面信息
 */
public class CoverFile implements Parcelable, Serializable {
  /**
   * 封面标识
   */
  public long coverId;
  /**
   * 亲情相册唯一标识
   */
  public long phFileId;
  /**
   * 拍摄时间类型 1:默认封面 3:视频
   */
  public long timeType;
  /**
   * 拍摄时间
   */
  public String shootTime;
  /**
   * 封面上传时间
   */
  public String createTime;
  /**
   * 缩略图小图访问地址
   */
  public String smallUrl;
  /**
   * 缩略图大图访问地址
   */
  public String largeUrl;

  public CoverFile() {
  }

  /**
   * Package-private. Any new field must be read here at the same position writeToParcel writes it,
   * or all later values shift.
   */
  CoverFile(Parcel in) {
    coverId = in.readLong();
    phFileId = in.readLong();
    timeType = in.readLong();
    shootTime = in.readString();
    createTime = in.readString();
    smallUrl = in.readString();
    largeUrl = in.readString();
  }

  public static final Creator<CoverFile> CREATOR = new CoverFileCreator();

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(coverId);
    dest.writeLong(phFileId);
    dest.writeLong(timeType);
    dest.writeString(shootTime);
    dest.writeString(createTime);
    dest.writeString(smallUrl);
    dest.writeString(largeUrl);
  }
}
