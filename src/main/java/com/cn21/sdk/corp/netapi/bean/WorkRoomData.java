/*
 * Holds one file or folder entry and can travel by Java serialization or as an Android Parcel.
 * Strings start empty. isOnline, isFolder and mediaType start at -1 instead of zero, so a value
 * never set can be told apart from a real 0. writeToParcel and the Parcel constructor use the same
 * order of twelve fields with matching types: long for long, int for int, string for string. Any
 * change must update both sides, or later fields read misaligned bytes.
 */
package com.cn21.sdk.corp.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class WorkRoomData implements Serializable, Parcelable {
    public String fileID = "";
    public long isOnline = -1;
    public String fileName = "";
    public String md5 = "";
    public String createTime = "";
    public String modifyTime = "";
    public long fileSize = 0;
    public long isFolder = -1;
    public int mediaType = -1;
    public String fileType = "";
    /**
     * The field shares its name with its type icon. A fresh instance is created here, but a Parcel
     * round trip can replace it with null if null was written.
     */
    public icon icon = new icon();
    public String parentId = "";

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fileID);
        dest.writeLong(this.isOnline);
        dest.writeString(this.fileName);
        dest.writeString(this.md5);
        dest.writeString(this.createTime);
        dest.writeString(this.modifyTime);
        dest.writeLong(this.fileSize);
        dest.writeLong(this.isFolder);
        dest.writeInt(this.mediaType);
        dest.writeString(this.fileType);
        // Written with writeParcelable, which stores the class name first, so the reader can find
        // that class's CREATOR.
        dest.writeParcelable(this.icon, flags);
        dest.writeString(this.parentId);
    }

    public WorkRoomData() {
    }

    protected WorkRoomData(Parcel in) {
        this.fileID = in.readString();
        this.isOnline = in.readLong();
        this.fileName = in.readString();
        this.md5 = in.readString();
        this.createTime = in.readString();
        this.modifyTime = in.readString();
        this.fileSize = in.readLong();
        this.isFolder = in.readLong();
        this.mediaType = in.readInt();
        this.fileType = in.readString();
        // icon.class here is a class literal of the type, not the field, and supplies the loader
        // readParcelable needs.
        this.icon = in.readParcelable(icon.class.getClassLoader());
        this.parentId = in.readString();
    }

    /**
     * Android uses this static field to rebuild entries from a Parcel; newArray only allocates an
     * array of nulls.
     */
    public static final Creator<WorkRoomData> CREATOR = new Creator<WorkRoomData>() {
        @Override
        public WorkRoomData createFromParcel(Parcel source) {
            return new WorkRoomData(source);
        }

        @Override
        public WorkRoomData[] newArray(int size) {
            return new WorkRoomData[size];
        }
    };

}
