/*
 * Holds one member of a group space and lets it move between Android components as a Parcelable or
 * be stored as a Serializable. writeToParcel and the CREATOR's createFromParcel must handle the
 * seven fields in the same order, with longs and strings interleaved, or every later field reads
 * shifted data.
 */
package com.cn21.ecloud.analysis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class GroupMemberV2 implements Parcelable, Serializable {
    public long groupUserid; //用户在群id
    public long role ;
    public String userAccount;
    public String nickname;
    public String icon; //用户头像
    public String userName; //真实名字
    public long userLevel; //用户类型

    @Override
    public String toString() {
        return "GroupMemberV2 [groupUserid=" + groupUserid + ", role=" + role + ", userAccount=" + userAccount
                + ", nickname=" + nickname + ", icon=" + icon + ", userName=" + userName + ", userLevel="
                + userLevel + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The wire order is groupUserid, role, the four strings, then userLevel, and
        // createFromParcel reads the fields back in exactly this order.
        out.writeLong(groupUserid);
        out.writeLong(role);
        out.writeString(userAccount);
        out.writeString(nickname);
        out.writeString(icon);
        out.writeString(userName);
        out.writeLong(userLevel);
    }

    public static final Parcelable.Creator<GroupMemberV2> CREATOR =
            new Parcelable.Creator<GroupMemberV2>() {
        @Override
        public GroupMemberV2 createFromParcel(Parcel in) {
            // Built field by field through the default constructor, so a field added to the class
            // must be added here and in writeToParcel at the same position.
            GroupMemberV2 user= new GroupMemberV2();
            user.groupUserid = in.readLong();
            user.role = in.readLong();
            user.userAccount = in.readString();
            user.nickname = in.readString();
            user.icon = in.readString();
            user.userName = in.readString();
            user.userLevel = in.readLong();
            return user;
        }

        @Override
        public GroupMemberV2[] newArray(int size) {
            return new GroupMemberV2[size];
        }
    };
}
