/*
 * A photo record that can be parceled, serialized, refreshed in place and converted into the
 * general File type. translateToFile maps the shared fields and marks the result with mediaType 1.
 * translateToFileList does the same for every entry with a nonzero ID. getIdList turns the IDs
 * into strings. The Parcel constructor and writeToParcel must share one field order.
 */
package com.cn21.sdk.family.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoFile implements Parcelable,Serializable {
    public long phFileId;
    public String name;
    public String md5;
    public long size;

    public int favoriteLabel;   //喜欢标记。0：未喜欢，1：喜欢。

    public int orientation; //图片方向
    public String shootTime;
    public String createTime;
    public String smallUrl;
    public String largeUrl;
    public long lastRev;

    public PhotoFile() {
    }

    protected PhotoFile(Parcel in) {
        phFileId = in.readLong();
        name = in.readString();
        md5 = in.readString();
        size = in.readLong();
        favoriteLabel = in.readInt();
        orientation = in.readInt();
        shootTime = in.readString();
        createTime = in.readString();
        smallUrl = in.readString();
        largeUrl = in.readString();
        lastRev = in.readLong();
    }

    public static final Creator<PhotoFile> CREATOR = new Creator<PhotoFile>() {
        @Override
        public PhotoFile createFromParcel(Parcel in) {
            return new PhotoFile(in);
        }

        @Override
        public PhotoFile[] newArray(int size) {
            return new PhotoFile[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns null, not an empty list, when the input is null or empty; for IDs 12 and 34 it
     * returns the list of "12" and "34".
     */
    public static ArrayList<String> getIdList(List<PhotoFile> photoFiles) {
        ArrayList<String> idList = null;
        if (photoFiles != null && !photoFiles.isEmpty()) {
            idList = new ArrayList<>();
            for (PhotoFile photoFile : photoFiles) {
                idList.add(String.valueOf(photoFile.phFileId));
            }
        }
        return idList;
    }

    /**
     * A null input still yields a new File with default fields. parentFolderId, path, rev,
     * lastOpTime and fileDownloadUrl always stay at their defaults, and lastRev has no counterpart
     * in File.
     */
    public static File translateToFile(PhotoFile photoFile) {
        File file = new File();
        if (photoFile != null) {
            file.id = photoFile.phFileId;
            file.name = photoFile.name;
            file.md5 = photoFile.md5;
            file.size = photoFile.size;
            file.favoriteLabel = photoFile.favoriteLabel;
            file.orientation = photoFile.orientation;
            file.createDate = photoFile.createTime;
            file.smallUrl = photoFile.smallUrl;
            file.largeUrl = photoFile.largeUrl;
            file.shootTime = photoFile.shootTime;
            file.mediaType = 1;
        }
        return file;
    }

    /**
     * Always returns a list, empty for null or empty input. Entries whose phFileId is 0 are
     * dropped, so photos with IDs 5, 0 and 7 give two Files.
     */
    public static List<File> translateToFileList(List<PhotoFile> photoFiles) {
        List<File> fileList = new ArrayList<>();
        if (photoFiles != null && !photoFiles.isEmpty()) {
            for (PhotoFile photoFile : photoFiles) {
                if (photoFile.isValid()) {
                    File file = translateToFile(photoFile);
                    file.mediaType = 1;
                    fileList.add(file);
                }
            }
        }
        return fileList;
    }

    /**
     * An ID of 0 marks a photo as invalid; translateToFileList uses this to filter.
     */
    public boolean isValid() {
        return phFileId != 0L;
    }

    /**
     * Copies every field from photoFile into this instance, so the object keeps its identity while
     * taking the other's values.
     */
    public void update(PhotoFile photoFile) {
        phFileId = photoFile.phFileId;
        name = photoFile.name;
        md5 = photoFile.md5;
        size = photoFile.size;
        orientation = photoFile.orientation;
        favoriteLabel = photoFile.favoriteLabel;
        shootTime = photoFile.shootTime;
        createTime = photoFile.createTime;
        smallUrl = photoFile.smallUrl;
        largeUrl = photoFile.largeUrl;
        lastRev = photoFile.lastRev;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(phFileId);
        dest.writeString(name);
        dest.writeString(md5);
        dest.writeLong(size);
        dest.writeInt(favoriteLabel);
        dest.writeInt(orientation);
        dest.writeString(shootTime);
        dest.writeString(createTime);
        dest.writeString(smallUrl);
        dest.writeString(largeUrl);
        dest.writeLong(lastRev);
    }
}
