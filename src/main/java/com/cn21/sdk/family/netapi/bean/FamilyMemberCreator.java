/*
 * Creator behind FamilyMember.CREATOR. It unparcels members through the Parcel constructor and
 * returns arrays filled with null.
 */
package com.cn21.sdk.family.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class FamilyMemberCreator implements Parcelable.Creator<FamilyMember> {
  @Override
  public FamilyMember createFromParcel(Parcel source) {
    return new FamilyMember(source);
  }

  @Override
  public FamilyMember[] newArray(int size) {
    return new FamilyMember[size];
  }
}
