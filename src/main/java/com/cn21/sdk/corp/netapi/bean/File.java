/*
 * File metadata that can cross an Android Parcel or Java serialization; the Parcel constructor
 * reads the twenty fields in exactly the order writeToParcel writes them, and CREATOR ties the two
 * together.
 */
package com.cn21.sdk.corp.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Shares its simple name with java.io.File, so code that uses both must qualify one of them.
 */
public class File implements Parcelable, Serializable {
    public long id;
    public long parentId;//文件夹id
    public long corpId;//企业联云ID
    public long coshareId;//共享盘id
    public long userId;//个人联云ID
    public String name;//文件名
    public String path;//相对路径
    public long size;//文件大小
    public String md5;//文件md5
    public String createTime;//创建时间
    public String modifyTime;//修改属性
    public int mediaType;//媒体属性:1=文档 2=音乐 3=视频 4=图片; 其他值为未知
    public String fileType;//文件类型:2=文件；4＝文件夹
    public String status;//权限 view,upload,download,preview
    public boolean editable;//修改权限:1＝可修改;0＝不可修改
    public String fileAttr;//文件属性:json数组
    public String downloadUrl;//下载地址
    public String smallUrl;//缩略图小
    public String largeUrl;//缩略图中
    public String rev;//快照标记

    public File() {
    }

    public File(Parcel in) {
        id = in.readLong();
        parentId = in.readLong();
        corpId = in.readLong();
        coshareId = in.readLong();
        userId = in.readLong();
        name = in.readString();
        path = in.readString();
        size = in.readLong();
        md5 = in.readString();
        createTime = in.readString();
        modifyTime = in.readString();
        mediaType = in.readInt();
        fileType = in.readString();
        status = in.readString();
        // A single byte decoded as true for any nonzero value, matching the 1 or 0 written below.
        editable = in.readByte() != 0;
        fileAttr = in.readString();
        downloadUrl = in.readString();
        smallUrl = in.readString();
        largeUrl = in.readString();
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
        dest.writeString(md5);
        dest.writeString(createTime);
        dest.writeString(modifyTime);
        dest.writeInt(mediaType);
        dest.writeString(fileType);
        dest.writeString(status);
        dest.writeByte((byte) (editable ? 1 : 0));
        dest.writeString(fileAttr);
        dest.writeString(downloadUrl);
        dest.writeString(smallUrl);
        dest.writeString(largeUrl);
        dest.writeString(rev);
    }

    /**
     * Android finds this static field to rebuild File objects from a Parcel; newArray only
     * allocates, so each slot starts null.
     */
    public static final Creator<File> CREATOR = new Creator<File>() {
        @Override
        public File createFromParcel(Parcel in) {
            return new File(in);
        }

        @Override
        public File[] newArray(int size) {
            return new File[size];
        }
    };
}
