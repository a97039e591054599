/*
 * Family member record, both parcelable and serializable. writeToParcel writes two longs then four
 * strings, and the public Parcel constructor reads them back in that order for
 * FamilyMemberCreator.
 */
package com.cn21.sdk.family.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class FamilyMember implements Parcelable, Serializable {
  public long userId;
  public long userRole;
  public String remarkName;
  public String account;
  public String createTime;
  public String headPortraitUrl;

  public FamilyMember() {
  }

  /**
   * Unlike the other Parcel constructors in these files, this one is public, so code outside the
   * package can also unparcel members directly.
   */
  public FamilyMember(Parcel in) {
    userId = in.readLong();
    userRole = in.readLong();
    remarkName = in.readString();
    account = in.readString();
    createTime = in.readString();
    headPortraitUrl = in.readString();
  }

  public static final Creator<FamilyMember> CREATOR = new FamilyMemberCreator();

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(this.userId);
    dest.writeLong(this.userRole);
    dest.writeString(this.remarkName);
    dest.writeString(this.account);
    dest.writeString(this.createTime);
    dest.writeString(this.headPortraitUrl);
  }
}
