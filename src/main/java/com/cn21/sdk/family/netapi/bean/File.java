/*
 * A cloud file record that Android can pass between components as a Parcel and Java can serialize.
 * A Parcel carries no field names, so the Parcel constructor must read the fields in exactly the
 * order writeToParcel writes them. CREATOR is what Android calls to rebuild instances. Any added
 * field must therefore go in at the same position in both methods, or every later field is
 * misread.
 */
package com.cn21.sdk.family.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class File implements Parcelable ,Serializable{
    public long id;
    public long parentFolderId;
    public String path;
    public String name;
    public long size;
    public String md5;
    public String createDate;
    public String lastOpTime;
    public long rev;
    public int mediaType;// txt,compress,music,movie,pic 1

    public int favoriteLabel;//喜欢标记。0：未喜欢，1：喜欢。

    public int orientation;
    public String fileDownloadUrl;
    public String smallUrl;
    public String largeUrl;
    public String shootTime;
    public Long animeLabel;
    /**
     * The Parcelable framework calls this to rebuild a File from a Parcel, or to allocate a typed
     * array of the requested length.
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

    protected File(Parcel in) {
        id = in.readLong();
        parentFolderId = in.readLong();
        path = in.readString();
        name = in.readString();
        size = in.readLong();
        md5 = in.readString();
        createDate = in.readString();
        lastOpTime = in.readString();
        rev = in.readLong();
        mediaType = in.readInt();
        favoriteLabel = in.readInt();
        orientation = in.readInt();
        fileDownloadUrl = in.readString();
        smallUrl = in.readString();
        largeUrl = in.readString();
        shootTime = in.readString();
        // animeLabel is a boxed Long that may be null, so it goes through writeValue and
        // readValue, which record the type and accept null, instead of readLong.
        animeLabel = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Empty constructor for callers that fill the public fields directly, as
     * PhotoFile.translateToFile does.
     */
    public File() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(parentFolderId);
        dest.writeString(path);
        dest.writeString(name);
        dest.writeLong(size);
        dest.writeString(md5);
        dest.writeString(createDate);
        dest.writeString(lastOpTime);
        dest.writeLong(rev);
        dest.writeInt(mediaType);
        dest.writeInt(favoriteLabel);
        dest.writeInt(orientation);
        dest.writeString(fileDownloadUrl);
        dest.writeString(smallUrl);
        dest.writeString(largeUrl);
        dest.writeString(shootTime);
        dest.writeValue(animeLabel);
    }
}
