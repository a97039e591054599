/*
 * Folder metadata that can cross an Android Parcel or Java serialization; it mirrors File without
 * md5, mediaType, fileType or the URL fields, and keeps its own fourteen-field Parcel order.
 */
package com.cn21.sdk.corp.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Folder implements Parcelable, Serializable {

    public long id;
    public long parentId;
    public long corpId;
    public long coshareId;
    public long userId;
    public String name;
    public String path;
    public long size;
    public String createTime;
    public String modifyTime;
    public String status;
    public boolean editable;
    public String fileAttr;
    public String rev;

    public Folder() {
    }

    public Folder(Parcel in) {
        id = in.readLong();
        parentId = in.readLong();
        corpId = in.readLong();
        coshareId = in.readLong();
        userId = in.readLong();
        name = in.readString();
        path = in.readString();
        size = in.readLong();
        createTime = in.readString();
        modifyTime = in.readString();
        status = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 that writeToParcel writes.
        editable = in.readByte() != 0;
        fileAttr = in.readString();
        rev = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(parentId);
        dest.writeLong(corpId);
        dest.writeLong(coshareId);
        dest.writeLong(userId);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeString(createTime);
        dest.writeString(modifyTime);
        dest.writeString(status);
        dest.writeByte((byte) (editable ? 1 : 0));
        dest.writeString(fileAttr);
        dest.writeString(rev);
    }

    /**
     * Android uses this static field to rebuild Folder objects; newArray returns an array of null
     * slots.
     */
    public static final Creator<Folder> CREATOR = new Creator<Folder>() {
        @Override
        public Folder createFromParcel(Parcel in) {
            return new Folder(in);
        }

        @Override
        public Folder[] newArray(int size) {
            return new Folder[size];
        }
    };
}
