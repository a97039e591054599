package com.cn21.ecloud.analysis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One group space as listed to the user, moved between components as a Parcelable or stored as a
 * Serializable. writeToParcel and the Parcel constructor form one contract: fourteen numbers and
 * strings in a fixed order, followed by the serialized creator. isSelected is not part of that
 * contract, so a space read from a parcel always arrives unselected. hasNew() combines the
 * new-content flag with the space status.
 */
public class GroupSpaceV2 implements Parcelable, Serializable {

    public long folderId;
    public long groupSpaceId;
    public String groupNumber;
    public String groupName;
    public String memo;
    public String lastOpTime;
    public String createTime;
    public String groupIconUrl;
    public String groupLink;
    public long hasNew;
    public long maxMemberCount;
    public long groupStatus;//空间状态0正常 1假删除，2注销,4锁定
    public long memberCount;
    public long enterLevel;
    public Creator creator;

    /**
     * Selection state on the screen side; it is not written to the parcel.
     */
    public boolean isSelected;

    public GroupSpaceV2() {
    }

    /**
     * True only when the flag is exactly 1 and groupStatus is not 3; for example, hasNew 1 with
     * groupStatus 0 gives true, while hasNew 1 with groupStatus 3, or hasNew 2, gives false.
     */
    public boolean hasNew() {
        return hasNew == 1 && groupStatus != 3;
    }

    @Override
    public String toString() {
        return "GroupSpaceV2 [folderId=" + folderId + ", groupSpaceId=" + groupSpaceId
                + ", groupName=" + groupName + ", lastOpTime=" + lastOpTime + ", createTime="
                + createTime + ", groupIconUrl=" + groupIconUrl + ", groupLink=" + groupLink
                + ", hasNew=" + hasNew + ", groupNumber=" + groupNumber + ", maxMemberCount="
                + maxMemberCount + ", groupStatus=" + groupStatus + ", memberCount=" + memberCount
                + ", isSelected=" + isSelected + ", creator=" + creator + "]";
    }

    /**
     * Inside this class the nested Creator hides Parcelable.Creator, which is why CREATOR below
     * spells out Parcelable.Creator in full; it is Serializable so that writeToParcel can store it
     * with writeSerializable.
     */
    public static class Creator implements Serializable {
        public String userAccount;
        public String nickname;
        public String icon;
        public long userLevel;
        public String userName;

        @Override
        public String toString() {
            return "Creator [userAccount=" + userAccount + ", nickname=" + nickname + ", icon="
                    + icon + ", userName=" + userName + ", u=" + userLevel + "]";
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(folderId);
        out.writeLong(groupSpaceId);
        out.writeString(groupNumber);
        out.writeString(groupName);
        out.writeString(memo);
        out.writeString(lastOpTime);
        out.writeString(createTime);
        out.writeString(groupIconUrl);
        out.writeString(groupLink);
        out.writeLong(hasNew);
        out.writeLong(maxMemberCount);
        out.writeLong(groupStatus);
        out.writeLong(memberCount);
        out.writeLong(enterLevel);
        // Written last and as a Serializable; the Parcel constructor reads it last and casts it
        // back, so both sides must keep it at the end.
        out.writeSerializable(creator);
    }

    public GroupSpaceV2(Parcel in) {
        folderId = in.readLong();
        groupSpaceId = in.readLong();
        groupNumber = in.readString();
        groupName = in.readString();
        memo = in.readString();
        lastOpTime = in.readString();
        createTime = in.readString();
        groupIconUrl = in.readString();
        groupLink = in.readString();
        hasNew = in.readLong();
        maxMemberCount = in.readLong();
        groupStatus = in.readLong();
        memberCount = in.readLong();
        enterLevel = in.readLong();
        creator = (Creator) in.readSerializable();
    }

    /**
     * Qualified because the bare name Creator here means the nested class.
     */
    public static final Parcelable.Creator<GroupSpaceV2> CREATOR =
            new Parcelable.Creator<GroupSpaceV2>() {
                @Override
                public GroupSpaceV2 createFromParcel(Parcel in) {
                    return new GroupSpaceV2(in);
                }

                @Override
                public GroupSpaceV2[] newArray(int size) {
                    return new GroupSpaceV2[size];
                }
            };
}
