/*
 * Wraps one preview URL string so it can travel by Java serialization, Gson or as an Android
 * Parcel. writeToParcel writes the single string and the Parcel constructor reads it back,
 * including a null value.
 */
package com.cn21.sdk.corp.netapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PicturePreviewUrl implements Serializable, Parcelable {
    /**
     * Ties the field to the JSON key previewUrl, so renaming the Java field does not change what
     * Gson reads or writes.
     */
    @SerializedName("previewUrl")
    public String previewUrl;//图片访问路径

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.previewUrl);
    }

    public PicturePreviewUrl() {
    }

    protected PicturePreviewUrl(Parcel in) {
        this.previewUrl = in.readString();
    }

    /**
     * Android uses this static field to rebuild instances from a Parcel; newArray returns an array
     * of nulls.
     */
    public static final Creator<PicturePreviewUrl> CREATOR = new Creator<PicturePreviewUrl>() {
        @Override
        public PicturePreviewUrl createFromParcel(Parcel source) {
            return new PicturePreviewUrl(source);
        }

        @Override
        public PicturePreviewUrl[] newArray(int size) {
            return new PicturePreviewUrl[size];
        }
    };

}
