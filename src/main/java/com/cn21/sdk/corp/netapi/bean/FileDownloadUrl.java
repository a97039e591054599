/*
 * Pairs a file id with its download address and can cross an Android Parcel or Java serialization.
 */
package com.cn21.sdk.corp.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FileDownloadUrl implements Parcelable, Serializable {

    public long fileId;
    /**
     * Gson reads the JSON key url into downloadUrl.
     */
    @SerializedName("url")
    public String downloadUrl;

    public FileDownloadUrl() {
    }

    public FileDownloadUrl(Parcel in) {
        fileId = in.readLong();
        downloadUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(fileId);
        dest.writeString(downloadUrl);
    }

    /**
     * Lets Android rebuild FileDownloadUrl through the Parcel constructor.
     */
    public static final Creator<FileDownloadUrl> CREATOR = new Creator<FileDownloadUrl>() {
        @Override
        public FileDownloadUrl createFromParcel(Parcel in) {
            return new FileDownloadUrl(in);
        }

        @Override
        public FileDownloadUrl[] newArray(int size) {
            return new FileDownloadUrl[size];
        }
    };
}
