/*
 * Result of a group member update that holds the space id plus the add-failure and delete-failure
 * strings. It can travel as a Parcelable or be serialized. writeToParcel and the Parcel
 * constructor must handle the fields in the same order (long, then two strings), or values will
 * read back into the wrong fields.
 */
package com.cn21.ecloud.analysis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UpdateClassGroupMemberResult implements Parcelable,
        Serializable {

    /**
     * 空间Id
     */
    public long groupSpaceId;
    /**
     * 添加失败的成员
     */
    public String addFailList;
    /**
     * 删除失败的成员
     */
    public String delFailList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "UpdateClassGroupMember [groupSpaceId=" + groupSpaceId
                + ", addFailList=" + addFailList + ", delFailList="
                + delFailList + "]";
    }

    /**
     * Android rebuilds instances through this creator, which hands each Parcel to the Parcel
     * constructor.
     */
    public static final Creator<UpdateClassGroupMemberResult> CREATOR = new Creator<UpdateClassGroupMemberResult>() {

        @Override
        public UpdateClassGroupMemberResult createFromParcel(Parcel source) {
            return new UpdateClassGroupMemberResult(source);
        }

        @Override
        public UpdateClassGroupMemberResult[] newArray(int size) {
            return new UpdateClassGroupMemberResult[size];
        }

    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire layout that the Parcel constructor below reads back.
        dest.writeLong(groupSpaceId);
        dest.writeString(addFailList);
        dest.writeString(delFailList);
    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them. Reordering either side alone
     * breaks round-tripping.
     */
    public UpdateClassGroupMemberResult(Parcel p) {
        this.groupSpaceId = p.readLong();
        this.addFailList = p.readString();
        this.delFailList = p.readString();
    }

    public UpdateClassGroupMemberResult() {

    }
}
